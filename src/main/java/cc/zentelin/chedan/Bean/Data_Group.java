/*
 * Payload that holds the list of Group_Group entries, carried by GroupBean.
 */
package cc.zentelin.chedan.Bean;

import java.util.List;

public class Data_Group {
	public List<Group_Group> group;

}
