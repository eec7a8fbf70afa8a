/*
 * Declares SettingsControl as an empty public class with no state or behaviour.
 */
package com.telrilin.cardgame.drawable.screens.control;

public class SettingsControl {
}
