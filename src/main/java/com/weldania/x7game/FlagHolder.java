package com.weldania.x7game;

public class FlagHolder {
    public boolean flag;
    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
