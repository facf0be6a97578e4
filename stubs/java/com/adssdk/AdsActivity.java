// Stand-in for the ad SDK's base activity: adds nothing to AppCompatActivity.
package com.adssdk;

import androidx.appcompat.app.AppCompatActivity;

public class AdsActivity extends AppCompatActivity {
}
