/*
 * Returns the text of a new java.rmi VMID with every colon replaced by a hyphen.
 */
package pritatix.lang;

import java.rmi.dgc.VMID;


public abstract class TUGUIDFactory {



  public static String generateGUID() {
    return (new VMID()).toString().replace(':','-');
  }

}
