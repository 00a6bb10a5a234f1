/*
 * Payload of SildeBean: a list of Slide entries and a notice string.
 */
package cc.zentelin.chedan.Bean;

import java.util.List;

public class Data_Slide {
	public List<Slide> slide;
	public String notice;
}
