/*
 * Runnable that resumes the container's playback when it runs, so resuming can be scheduled as a
 * task.
 */
package com.braroto.videolockscreen.lockscreen;

class ContainerSwitchTask implements Runnable {
    final VideoContainer container;

    ContainerSwitchTask(VideoContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.resumePlayback();
    }
}
