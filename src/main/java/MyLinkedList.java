/**
 * Keeps strings in insertion order in an array that grows by a fixed step, with used entries
 * packed at indexes 0 to inuse-1; inserts and removals shift later entries to keep that packing.
 */
public class MyLinkedList {

  private int initS = 1000;

  private String data[];

  private int inuse;

  public MyLinkedList() {
    this.data = new String[initS];
  }

  public void add(String s) {
    if (this.inuse >= this.data.length) {
      // Grows by a fixed step: at 1000 used slots, capacity becomes 2000.
      String[] ss = new String[this.inuse + this.initS];
      System.arraycopy(this.data, 0, ss, 0, this.inuse);
      this.data = ss;
    }
    this.data[inuse++] = s;
  }

  public void add(int i, String s) {
    if (this.inuse >= this.data.length) {
      String[] ss = new String[this.inuse + this.initS];
      System.arraycopy(this.data, 0, ss, 0, this.inuse);
      this.data = ss;
    }
    // Out-of-range indexes are ignored without error; i equal to inuse appends.
    if (i < 0) return;
    if (i > this.inuse) return;
    // Shifts backward so nothing is overwritten before being copied; the growth above ensures slot
    // inuse exists.
    for (int j=this.inuse-1; j >= i; j--) {
      this.data[j+1] = this.data[j];
    }
    this.data[i] = s;
    this.inuse++;
  }

  public String elementAt(int i) throws ArrayIndexOutOfBoundsException {
    if (i < 0 || i >= this.inuse) throw new ArrayIndexOutOfBoundsException(i);
    return this.data[i];
  }

  public String get(int i) {
    return this.elementAt(i);
  }

  public void remove(int i) {
    if (i < 0) return;
    if (i >= this.inuse) return;
    for (int j=i; j < this.inuse-1; j++) {
      this.data[j] = this.data[j+1];
    }
    this.data[this.inuse-1] = null;
    this.inuse--;
  }

  public void remove(String s) {
    for (int i=0; i < this.inuse; i++) {
      if (s.equals(this.data[i])) {
        this.remove(i);
        // Re-checks this index, which now holds the shifted next entry, so adjacent duplicates are
        // also removed.
        i--;
      }
    }
  }

  public int size() {
    return this.inuse;
  }

}
