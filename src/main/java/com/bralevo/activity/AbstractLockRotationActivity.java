/*
 * Locks each subclass's screen orientation on creation to the value
 * SystemHelper.getScreenOrientation returns, and supplies a default audio session id of 0.
 */
package com.bralevo.activity;

import android.os.Bundle;

import com.bralevo.base.BaseActivity;
import com.bralevo.utils.SystemHelper;

public abstract class AbstractLockRotationActivity extends BaseActivity {

  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(SystemHelper.getScreenOrientation(this));
    }
    
    public int getAudioSessionId() {
        return 0;
    }
}
