/*
 * Opened by both the include and edit buttons of MainActivity, it locks portrait orientation and
 * shows the ledproduto layout without attaching data or listeners.
 */
package br.com.midalix.jprodutos;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AEdProduto extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ledproduto);
    }
}
