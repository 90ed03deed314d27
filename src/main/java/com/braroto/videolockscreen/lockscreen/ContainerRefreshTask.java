/*
 * Runnable that calls refreshVideos on the container, so a reload of the video list can be queued
 * as a task.
 */
package com.braroto.videolockscreen.lockscreen;

class ContainerRefreshTask implements Runnable {
    final VideoContainer container;

    ContainerRefreshTask(VideoContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.refreshVideos();
    }
}
