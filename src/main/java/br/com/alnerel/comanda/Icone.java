package br.com.alnerel.comanda;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Esta classe carrega a imagem solicitada do icone. No caso de imagens não encontradas um objeto null é retornado, um nulo, para a classe que a chamou.
 */
public class Icone
{
	//Método padrão para carregar ImageIcon
	public ImageIcon getImage(String imagem)
	{
		ImageIcon icon = null;
		URL iconURL = getClass().getClassLoader().getResource(imagem);
		if (iconURL != null)
		{
			icon = new ImageIcon(iconURL);
		}
		return icon;
	}
}
