package br.com.midalix.jprodutos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

// A query run on the server at pub.servidor: its rows, read one at a time from the first
public class Sql {
    private JSONArray linhas;
    private JSONObject linha;
    private String erro = "";

    public Sql(String sql)
    {
        try
        {
            JSONObject resposta = pub.API(Collections.singletonList(sql));
            erro = resposta.optString("erro");
            linhas = resposta.optJSONArray("linhas");
            if (Tam() > 0) Prx(0);
        }
        catch (Exception e)
        {
            erro = e.toString();
        }
    }

    public boolean OK() { return erro.isEmpty(); }

    public boolean Vazio() { return Tam() == 0; }

    public String Erro() { return erro; }

    public int Tam() { return linhas == null ? 0 : linhas.length(); }

    public void Prx(int indice) throws JSONException { linha = linhas.getJSONObject(indice); }

    public String Texto(String campo) { return linha.isNull(campo) ? "" : linha.optString(campo); }

    public long Longo(String campo)
    {
        String valor = Texto(campo);
        return valor.isEmpty() ? 0 : Long.parseLong(valor);
    }

    public double Duplo(String campo)
    {
        String valor = Texto(campo);
        return valor.isEmpty() ? 0 : Double.parseDouble(valor);
    }

    // A field of the current row, changed where the app has changed it on the server
    public void Alterar(String campo, double valor) throws JSONException { linha.put(campo, valor); }

    public boolean SimNao(String campo)
    {
        String valor = Texto(campo);
        return valor.equals("1") || valor.equalsIgnoreCase("true");
    }

    public void Dispose()
    {
        linhas = null;
        linha = null;
    }
}
