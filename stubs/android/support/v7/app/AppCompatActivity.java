// Stand-in for the support library's AppCompatActivity (appcompat-v7 is served only as AARs that Maven
// cannot put on a class path). It is a plain Activity whose support action bar is the framework one.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
