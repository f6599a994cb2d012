/*
 * An empty activity with no behaviour beyond what AppCompatActivity supplies.
 */
package com.telriro.word.base.pay.huawei

import androidx.appcompat.app.AppCompatActivity

class HwPayProxyActivity : AppCompatActivity() {
}
