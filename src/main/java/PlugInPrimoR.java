/**
 * Runs PrimoRandom's main entry point with one fixed argument when executed.
 */
public class PlugInPrimoR implements PlugInI {

  public void execute() {
    PrimoRandom.main(new String[] { "Primo Random" });
  }

}
