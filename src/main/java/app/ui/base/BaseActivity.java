package app.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens that show ads: AdsManager places its banners in a BaseActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
