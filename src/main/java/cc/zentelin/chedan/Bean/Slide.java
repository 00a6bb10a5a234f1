/*
 * Slide entry listed in Data_Slide. It is Serializable with no declared serialVersionUID, so the
 * UID is computed from the class shape and changes when fields change.
 */
package cc.zentelin.chedan.Bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Slide implements Serializable{

	public String id;
	public String type;
	public String title;
	public String image;
	public String share_url;
	public String reply;
	public String is_poll;
	public String is_favorite;
}
