/*
 * Shows the launch screen and passes PrivacyManager a privacy dialog whose text links to the
 * policy page and to the third-party SDK screen. The text is a SpannableStringBuilder with two
 * clickable spans that have no underline. The callback given to setup() opens MainActivity and
 * closes this screen, and PrivacyManager decides when it runs.
 */
package info.myun.ddhy.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import info.myun.ddhy.R;
import info.myun.privacy.PrivacyManager;
import info.myun.privacy.ui.SplashPrivacyDialogFactory;

import kotlin.text.StringsKt;

public class LaunchActivity extends BaseActivity {


    private Long time;




    /**
     * Shows the given page in WebActivity with extras asking for a third-party page, a nav bar and
     * a back button.
     */
    private void openPrivacyContentActivity(String url) {
        Intent intent = new Intent();
        intent.setClass(this, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("openThirdPage", true);
        intent.putExtra("showNav", true);
        intent.putExtra("showBack", true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        time = System.currentTimeMillis();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_launch);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("本《隐私政策》（简称“本政策”）仅适用于示例软件集团（简称“我们”）的星河App产品或服务，不适用于有单独的隐私权政策且未纳入本政策的第三方产品或服务。第三方SDK请参考《第三方SDK信息》。您使用我们的产品时，我们将按照本政策收集、存储、使用及对外提供您的个人信息。同时，我们会通过本政策向您说明，我们如何为您提供访问、更新、管理和保护您的个人信息的服务。本政策与您使用我们的产品关系紧密，我们建议您仔细阅读并理解本政策全部内容，我们努力用通俗易懂、简明扼要的文字表达，并对本政策中与您的权益存在重大关系的条款，采用粗体字进行标注以提示您注意。 一旦您开始使用星河各项产品或服务，即表示您已充分理解并同意本政策");


        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyContentActivity("https://h5.privacy.example/#/agreement2");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Underline is turned off after the default styling, so the link keeps its link
                // color but shows no underline.
                ds.setUnderlineText(false);
            }
        };
        // Span ends are the start plus the phrase length; 《隐私政策》 is 6 characters. The phrase must
        // occur in the text, because indexOf returns -1 otherwise and setSpan gets a negative
        // start.
        int firstPartIndex = StringsKt.indexOf(spannableStringBuilder,"《隐私政策》",0,false);
        spannableStringBuilder.setSpan(clickableSpan, firstPartIndex,
                firstPartIndex+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(LaunchActivity.this, SDKActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // 《第三方SDK信息》 is 10 characters, hence the +10 end; the same must-occur rule holds.
        int secondPartIndex = StringsKt.indexOf(spannableStringBuilder,"《第三方SDK信息》",0,false);
        spannableStringBuilder.setSpan(clickableSpan2, secondPartIndex,
                secondPartIndex+10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);






        PrivacyManager.INSTANCE.setup(this, new SplashPrivacyDialogFactory(
                "个人信息保护提示", spannableStringBuilder
        ), "2021-07-20", () -> {
            // Starts MainActivity with no transition animation and finishes this activity, so back
            // does not return to the launch screen.
            Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        });

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
