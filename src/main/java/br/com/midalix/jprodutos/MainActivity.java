/*
 * Start menu of the app. Its buttons open configuration, the product screen (for both include and
 * edit), stock adjustment, or send the app to the background and finish it. Every screen is
 * started through atCfg, whose callback reruns VerificarLiberacao whenever that screen returns. At
 * startup LerCfgs loads cfgproduto.json into pub.cfg and pub.servidor. If loading fails,
 * configuration opens first; otherwise the release check runs at once. VerificarLiberacao closes
 * the app when the stored id has no app_liberacao row or that row is not released.
 */
package br.com.midalix.jprodutos;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import br.com.midalix.jprodutos.classes.config;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private TextView tversao;
    private Button bconfig, bincluir, beditar, bestoques, bsair;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // A thread policy that permits everything, so disk and network access on the main thread
        // raise no StrictMode violations.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        tversao = findViewById(R.id.tMainVersao);
        tversao.setText("Versao 1.0.0");

        bconfig = findViewById(R.id.bMainConfig);
        bconfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AConfig.class);
                atCfg.launch(intent);
            }
        });

        // One listener serves both the include and edit buttons.
        View.OnClickListener abrirProduto = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AEdProduto.class);
                atCfg.launch(intent);
            }
        };

        bincluir = findViewById(R.id.bMainIncluir);
        bincluir.setOnClickListener(abrirProduto);

        beditar = findViewById(R.id.bEditar);
        beditar.setOnClickListener(abrirProduto);

        bestoques = findViewById(R.id.bMainEstoques);
        bestoques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AEstoque.class);
                atCfg.launch(intent);
            }
        });

        bsair = findViewById(R.id.bMainFinalizar);
        bsair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is moved to the background before finishing, so the app leaves the
                // screen instead of showing an earlier activity.
                moveTaskToBack(true);
                finish();
            }
        });

        if(!LerCfgs())
        {
            Intent intent = new Intent(MainActivity.this, AConfig.class);
            atCfg.launch(intent);
        }
        else VerificarLiberacao();
    }

    private boolean LerCfgs()
    {
        try
        {
            JSONObject dados;
            String q = pub.LerArquivo(this, "cfgproduto.json");
            // pub.cfg still gets a fresh config on an empty file, because AConfig reads its fields
            // right away.
            if(q.trim().equals(""))
            {
                pub.cfg = new config();
                return false;
            }

            dados = new JSONObject(q);
            pub.cfg = new config();
            pub.cfg.servidor = dados.getString("servidor");
            pub.servidor = "http://" + pub.cfg.servidor;
            pub.cfg.uuid = dados.getString("uuid");
            // getString also returns the number 0 that AConfig writes as text, and parseInt turns
            // it back into an int.
            pub.cfg.usuario = Integer.parseInt(dados.getString("usuario"));
            pub.cfg.usunome = dados.getString("usunome");

            return true;
        }
        catch (Exception e)
        {
            // Malformed JSON or a missing key ends up here and returns false, so configuration
            // opens.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Registered as a field initializer so it exists before the activity starts. The callback
     * ignores the result code, so even a back press reruns the release check.
     */
    ActivityResultLauncher<Intent> atCfg = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                VerificarLiberacao();
            });

    private void VerificarLiberacao() {
        Sql lido = null;

        try
        {
            // Without a stored id, the app closes.
            if(pub.cfg.uuid.isEmpty())
            {
                pub.Aviso(this, "Aplicação nao configurada!" );
                moveTaskToBack(true);
                finish();
                return;
            }

            lido = new Sql("SELECT * FROM app_liberacao WHERE UUID = '" + pub.cfg.uuid.trim() + "';");
            // When the lookup is not OK, only its error is shown and the app stays open.
            if(lido.OK())
            {
                if(lido.Vazio())
                {
                    lido.Dispose();
                    pub.Aviso(this, "Liberação não localizada..." );
                    moveTaskToBack(true);
                    finish();
                    return;
                }

                // A row with Liberado false also closes the app.
                if(!lido.SimNao("Liberado"))
                {
                    lido.Dispose();
                    pub.Aviso(this, "Liberação não autorizada..." );
                    moveTaskToBack(true);
                    finish();
                    return;
                }
                lido.Dispose();
            }
            else
            {
                String erro = lido.Erro();
                lido.Dispose();
                pub.Aviso(this, erro );
            }
        }
        catch (Exception e)
        {
            pub.Aviso(this, e.getMessage());
        }
    }
}
