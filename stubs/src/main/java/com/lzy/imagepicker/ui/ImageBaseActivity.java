// Stand-in for the lzy ImagePicker fork (com.lzy.imagepicker, not served): the base of the picker's screens.
package com.lzy.imagepicker.ui;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class ImageBaseActivity extends AppCompatActivity {
    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
