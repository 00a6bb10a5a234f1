/*
 * Payload that holds only a list of Replys, carried by DiscussionBean.
 */
package cc.zentelin.chedan.Bean;

import java.util.List;

public class Data_Discussion {
	public List<Replys> replys;
}
