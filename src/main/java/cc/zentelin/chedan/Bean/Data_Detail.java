/*
 * Detail payload that groups one Content_Detail, its Group_Detail and a list of Replys.
 */
package cc.zentelin.chedan.Bean;

import java.util.List;

public class Data_Detail {

	public Content_Detail content;

	public Group_Detail group;

	public List<Replys> replys;
}
