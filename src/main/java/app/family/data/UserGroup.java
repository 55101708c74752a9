package app.family.data;

import com.app.letter.data.UserInfo;

import java.util.List;

/**
 * A title paired with its users. users stays null until it is assigned.
 */
public class UserGroup
{
  public String title;
  public List<UserInfo> users;
}
