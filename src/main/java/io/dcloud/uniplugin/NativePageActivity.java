package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The native page that gotoNativePage and appPageVisit() open for a result. However the user
 * leaves it, by Back or by its button, it hands back RESULT_OK and an Intent whose "respond" extra
 * RequestModule.onActivityResult logs.
 */
public class NativePageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("原生页面");
        Button button = new Button(this);
        button.setText("返回");
        button.setOnClickListener(v -> finish());
        setContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra("respond", "原生页面已关闭"));
        super.finish();
    }
}
