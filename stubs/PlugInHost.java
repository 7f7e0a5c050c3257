// Stand-in for the host program that loads plug-ins: it loads the class named by its first
// argument, takes it as a PlugInI and calls execute(), and does no more.
public class PlugInHost {

  public static void main(String[] args) throws Exception {
    PlugInI plugIn = (PlugInI) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    plugIn.execute();
  }

}
