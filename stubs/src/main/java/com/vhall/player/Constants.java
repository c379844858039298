// Stand-in for the VHall live SDK (com.vhall.player.Constants), written for this project from its callers.
package com.vhall.player;

public class Constants {

    public enum State {
        IDLE, START, BUFFER, STOP, END
    }
}
