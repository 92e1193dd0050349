/*
 * Subclass of PlatformTmp that makes its login, logout, role, pause and page hooks final no-ops,
 * so they skip even the base logging; getLogoutType still returns the base value.
 */
package com.selnovel.bcore.platform;

public class PlatformTmpOp extends PlatformTmp {
    @Override
    public final void login() {
    }

    @Override
    public final void logout() {
    }

    @Override
    public final int getLogoutType() {
        return super.getLogoutType();
    }

    @Override
    public final void onEnterGame() {
    }

    @Override
    public final void onCreateRole() {
    }

    @Override
    public final void onLevelUp() {
    }

    @Override
    public final void onPlayingPause() {
    }

    @Override
    public final void openLoginPage() {
    }

    @Override
    public final void openHomePage() {
    }

}
