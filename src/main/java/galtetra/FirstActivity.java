package galtetra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class FirstActivity extends AppCompatActivity {

    WebFragment webFragment;

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof WebFragment) {
            ((WebFragment) fragment).goBackOrExit();
        } else super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        if (savedInstanceState != null) return;
        webFragment = new WebFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, webFragment)
                .commit();
    }
}
