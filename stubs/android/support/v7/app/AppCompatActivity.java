// Stand-in for appcompat-v7's AppCompatActivity (not served as a jar): the app uses only what
// FragmentActivity (support-v4) already gives.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
