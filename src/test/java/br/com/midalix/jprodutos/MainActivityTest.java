/*
 * Robolectric tests of the app's start and main menu. Without saved config, MainActivity shows the
 * version and opens AConfig. Saving in AConfig registers the device as not released, and the next
 * start reads the settings back and refuses. Further tests cover missing, unknown and failing
 * release checks, and the menu buttons, with the release rechecked when a screen returns. setUp
 * only rebuilds the schema, so each test sets up its own config file and release rows.
 */
package br.com.midalix.jprodutos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Banco.preparar();
    }

    private static MainActivity iniciar() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String aberta(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so repeated calls see
        // successive starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void inicioSemConfiguracaoMostraVersaoEAbreConfiguracao() {
        MainActivity main = iniciar();
        assertEquals("Versao 1.0.0", ((TextView) main.findViewById(R.id.tMainVersao)).getText().toString());
        assertEquals(AConfig.class.getName(), aberta(main));
    }

    @Test
    public void gravarConfiguracaoRegistraUuidESalva_eProximoInicioLeOsMesmos() throws Exception {
        iniciar();
        AConfig cfg = Robolectric.buildActivity(AConfig.class).setup().get();
        // The UUID shown on screen is the one expected in app_liberacao.
        String uuid = ((TextView) cfg.findViewById(R.id.tCfgUID)).getText().toString();
        ((EditText) cfg.findViewById(R.id.eCfgServidor)).setText(Banco.servidor());
        cfg.findViewById(R.id.bCfgGravar).performClick();
        assertTrue(cfg.isFinishing());
        // Saving registers exactly one row for this device, with Liberado false.
        assertEquals("1", Banco.valor("SELECT COUNT(*) FROM app_liberacao WHERE App = ? AND UUID = ? AND Liberado = ?", "jprodutos", uuid, false));

        // Clearing the address means it can only come back from the saved file.
        pub.servidor = "";
        MainActivity proximo = iniciar();
        assertEquals(Banco.servidor(), pub.cfg.servidor);
        assertEquals(uuid, pub.cfg.uuid);
        assertEquals("Liberação não autorizada...", ShadowToast.getTextOfLatestToast());
        assertTrue(proximo.isFinishing());
    }

    @Test
    public void verificacaoDaLiberacao() throws Exception {
        // An empty uuid counts as not configured; a uuid with no release row counts as not found.
        Banco.salvarConfig("");
        assertTrue(iniciar().isFinishing());
        assertEquals("Aplicação nao configurada!", ShadowToast.getTextOfLatestToast());

        Banco.salvarConfig("aparelho-desconhecido");
        assertTrue(iniciar().isFinishing());
        assertEquals("Liberação não localizada...", ShadowToast.getTextOfLatestToast());

        // Without the table, the check fails with a toast naming the table, yet the activity stays
        // open.
        Banco.exec("DROP TABLE app_liberacao");
        assertFalse(iniciar().isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("app_liberacao"));
    }

    @Test
    public void menuAbreAsTelas_finaliza_eVerificaNaVolta() throws Exception {
        MainActivity main = Banco.liberar();
        // The arrays are paired by index; both bMainIncluir and bEditar open AEdProduto.
        int[] botoes = {R.id.bMainConfig, R.id.bMainEstoques, R.id.bMainIncluir, R.id.bEditar};
        Class<?>[] telas = {AConfig.class, AEstoque.class, AEdProduto.class, AEdProduto.class};
        for (int i = 0; i < botoes.length; i++) {
            main.findViewById(botoes[i]).performClick();
            assertEquals(telas[i].getName(), aberta(main));
        }
        Robolectric.buildActivity(AEdProduto.class).setup();
        main.findViewById(R.id.bMainFinalizar).performClick();
        assertTrue(main.isFinishing());

        // Revokes every release row, so the next check on return must refuse.
        Banco.exec("UPDATE app_liberacao SET Liberado = ?", false);
        main.findViewById(R.id.bMainIncluir).performClick();
        // Delivering RESULT_OK for the started screen makes MainActivity run its release check
        // again.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("Liberação não autorizada...", ShadowToast.getTextOfLatestToast());
    }
}
