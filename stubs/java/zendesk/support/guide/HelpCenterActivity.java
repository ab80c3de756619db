/*
 * Stand-in for the Zendesk Support SDK (zendesk.support.guide), which the package registry does
 * not serve. Written from this app's calls; only the members the app uses.
 */
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import zendesk.configurations.Configuration;

/**
 * The help center screen: a plain screen built in code that says the help center is not part
 * of this build. It must be declared in the app's manifest to be started.
 */
public class HelpCenterActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Configuration config(Configuration... configurations) {
            return new Configuration() {
            };
        }

        /**
         * The configurations are ignored and a fixed text screen opens, unlike the SDK, whose help
         * center lists the articles of the configured help center.
         */
        public void show(Context context, Configuration... configurations) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Help Center");
        TextView text = new TextView(this);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setText("Help Center\n\nThe help center is not available in this app.");
        setContentView(text);
    }
}
