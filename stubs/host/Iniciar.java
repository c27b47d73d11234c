/* Stand-in for the host, Android: with the stand-in server running (port: -Dporta, 8080), starts the manifest's
   launcher activity as Android's launcher would, in Robolectric, then each activity that it opens, and prints
   what each screen shows and the messages that the app gave. Run by the README's start command. */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class Iniciar {
    @Test
    public void iniciar() throws Exception {
        Servidor.iniciar(Integer.getInteger("porta", 8080));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        int mensagens = 0;
        while (intent != null) {
            Activity tela = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + tela.getLocalClassName());
            mostrar(tela.getWindow().getDecorView());
            if (ShadowToast.shownToastCount() > mensagens)
                System.out.println("mensagem: " + ShadowToast.getTextOfLatestToast());
            mensagens = ShadowToast.shownToastCount();
            intent = shadowOf(tela).getNextStartedActivity();
        }
    }

    private static void mostrar(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView texto = (TextView) view;
            System.out.println(view.getClass().getSimpleName() + ": " + (texto.length() > 0 ? texto.getText() : "(" + texto.getHint() + ")"));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) mostrar(((ViewGroup) view).getChildAt(i));
    }
}
