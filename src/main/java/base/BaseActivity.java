package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's activities, on AppCompat so that the Material theme and views apply.
 */
public class BaseActivity extends AppCompatActivity {
}
