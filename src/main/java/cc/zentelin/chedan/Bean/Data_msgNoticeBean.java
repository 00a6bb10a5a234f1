/*
 * Payload of MsgNoticeBean: a list of Replys and last_reply_id.
 */
package cc.zentelin.chedan.Bean;

import java.util.List;

public class Data_msgNoticeBean {
	public String last_reply_id;
	public List<Replys> replys;
}
