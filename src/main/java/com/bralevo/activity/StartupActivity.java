package com.bralevo.activity;

/** The screen a signed-in member reaches; it keeps the orientation it opens in. */
public class StartupActivity extends AbstractLockRotationActivity {
}
