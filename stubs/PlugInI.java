// Stand-in for the interface of the host program that loads plug-ins; that program can't be had.
public interface PlugInI {

  void execute();

}
