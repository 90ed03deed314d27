/*
 * Runnable that makes the container refresh its videos when it runs, so the refresh can be
 * scheduled as a task.
 */
package com.braroto.videolockscreen.lockscreen;

class ContainerPrepareTask implements Runnable {
    final VideoContainer container;

    ContainerPrepareTask(VideoContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.refreshVideos();
    }
}
