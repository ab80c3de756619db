/*
 * Shows a static gameplay-introduction image under a fixed title, with a back button that closes
 * the screen.
 */
package io.bhex.app.game.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.bhex.app.R;
import io.bhex.sdk.data_manager.RateAndLocalManager;

public class GameIntroduceActivity extends AppCompatActivity {
    private ImageView iv_img;
    private FrameLayout btn_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_introduce);
        iv_img = findViewById(R.id.iv_img);
        // Read once at creation, so a later language change does not swap the image until the
        // activity is created again.
        RateAndLocalManager.LocalKind localKind = RateAndLocalManager.GetInstance(this).getCurLocalKind();
        btn_back = (FrameLayout) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText(getString(R.string.string_gameplay_introduction));

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The Korean locale code "ko", matched in any letter case, gets the Korean image; every
        // other locale gets the default one.
        if (localKind.code.equalsIgnoreCase("ko")) {
            iv_img.setImageResource(R.mipmap.game_introduce_ko);
        } else {
            iv_img.setImageResource(R.mipmap.game_introduce);
        }
    }
}
