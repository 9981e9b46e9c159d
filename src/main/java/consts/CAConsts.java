package consts;

/**
 * Constants intended to be used in control application communication.
 */

public class CAConsts {
/**
 *  each of below constants is a key of one map entry
 */
  // from server's control application
  public  static final byte ISMASTER = 1;
  /**
   * Key values 1 to 8 must stay distinct from each other.
   */
  public  static final byte USERNAME = 2;
  public  static final byte MASTERNAME = 3;
  public  static final byte HOSTNAME = 4;
  public  static final byte PARTICIPANTS = 5;
  public  static final byte ACTIVEUSERS = 6;
  public  static final byte LOCALAPPS= 7;
  
  // for data passing
  public  static final byte DATAPASS = 8;
  
  // values replacing integers
  public  static final byte YES = 10;
  /**
   * YES, NO and TERMINATE start at 10, so they cannot collide with the keys 1 to 8.
   */
  public  static final byte NO = 11;
  public  static final byte TERMINATE = 12;
}
