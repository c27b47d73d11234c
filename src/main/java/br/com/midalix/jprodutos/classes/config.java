/*
 * Settings loaded from cfgproduto.json: server address, device UUID and user.
 */
package br.com.midalix.jprodutos.classes;

public class config {
    public String servidor = "";
    public String uuid = "";
    public int usuario = 0;
    public String usunome = "";
}
