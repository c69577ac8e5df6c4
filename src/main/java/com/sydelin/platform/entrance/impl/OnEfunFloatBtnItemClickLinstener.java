package com.sydelin.platform.entrance.impl;

/** The game's handler of a float menu item the platform leaves to the game ("fb"). */
public interface OnEfunFloatBtnItemClickLinstener {
    /**
     * type is the type of a float menu item, such as "fb".
     */
    void onClick(String type);
}
