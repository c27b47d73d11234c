/*
 * Lets the user set the server address and shows the device id used to register the device.
 * onCreate fills the field from pub.cfg and, when pub.cfg.uuid is empty, generates a random UUID
 * into it. On the button, Gravar copies the typed server into pub.cfg and pub.servidor, registers
 * the id in app_liberacao if no row exists for it, writes cfgproduto.json and finishes. Every
 * failure shows a message through pub.Aviso and keeps the screen open.
 */
package br.com.midalix.jprodutos;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

public class AConfig extends AppCompatActivity {
    private EditText eservidor;
    private TextView tuid;
    private Button bgravar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.lconfig);

        eservidor = findViewById(R.id.eCfgServidor);
        eservidor.setText(pub.cfg.servidor);

        tuid = findViewById(R.id.tCfgUID);
        // The generated id lives only in pub.cfg until Gravar writes it to cfgproduto.json.
        if(pub.cfg.uuid.isEmpty()) pub.cfg.uuid = UUID.randomUUID().toString();
        tuid.setText(pub.cfg.uuid);

        bgravar = findViewById(R.id.bCfgGravar);
        bgravar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gravar();
            }
        });
    }

    private void Gravar() {
        try
        {
            String q = "";

            pub.cfg.servidor = eservidor.getText().toString();
            pub.servidor = "http://" + eservidor.getText().toString();
            q = "SELECT * FROM app_liberacao WHERE UUID = '" + pub.cfg.uuid.trim() + "';";
            Sql lido = new Sql(q);
            // A row is inserted only when the lookup is both OK and Vazio. A failed lookup skips
            // the insert, and saving still goes ahead.
            if(lido.OK() && lido.Vazio())
            {
                // New rows start with Liberado False, so MainActivity's release check closes the
                // app until that flag is changed.
                q = "INSERT INTO app_liberacao (Id, App, UUID, Liberado) VALUES (0, 'jprodutos', '" + pub.cfg.uuid.trim() + "', False);";
                if(!pub.APIExec(q))
                {
                    pub.Aviso(this, pub.merro);
                    return;
                }
            }
            lido.Dispose();

            // The keys match what MainActivity.LerCfgs reads back. usuario and usunome are reset
            // to 0 and empty on every save.
            q = "{ \"servidor\" : \"" + pub.cfg.servidor.trim() + "\",  \"uuid\" : \"" + pub.cfg.uuid.trim() + "\", \"usuario\" : 0, \"usunome\" : \"\" }";
            if (!pub.GravarArquivo(this, "cfgproduto.json", q))
            {
                pub.Aviso(this, pub.merro);
                return;
            }
            // Finishing returns to MainActivity, whose atCfg callback then runs
            // VerificarLiberacao.
            finish();
        }
        catch (Exception e)
        {
            pub.Aviso(this, e.getMessage());
        }
    }

}
