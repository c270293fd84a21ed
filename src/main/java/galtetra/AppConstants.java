package galtetra;

public final class AppConstants {
  public static final String APPLICATION_ID = "ale.ler.galtetra";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_SUFFIX = "";
  public static final String VERSION_NAME = "1.0";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 2;
}
