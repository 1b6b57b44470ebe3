/*
 * Turns a container id and class name into the matching record container object, already loaded
 * from the server. Each known class gets its own subclass, bound to the given connection, given
 * the id as its element id and filled by that class's get call before it is returned.
 */
package com.valdavik.apis.record;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;

public class altUsrRMHelper extends altApiBase
{
   /**
    * containerClass must be non-null and match exactly, case included. An unknown class returns
    * null without contacting the server. containerId is set as the element id and passed as the
    * parms string of each get call.
    */
   public static altUsrRecordContainer newRMContainer(altConnectBase con, String containerId,
         String containerClass) throws altUsrRecordException
   {
      // Branches are tried in order with exact string matches; setEid runs before the get call
      // because the get call needs an element id.
      if (containerClass.equals("TERM"))
      {
         altUsrTerm term = new altUsrTerm(con);
         term.setEid(containerId);
         term.getTerm(containerId);
         return term;
      }
      else if (containerClass.equals("ELECTRONICFILE"))
      {
         altUsrElectronicFile epf = new altUsrElectronicFile(con);
         epf.setEid(containerId);
         epf.getElectronicFile(containerId);
         return epf;
      }
      else if (containerClass.equals("PHYSICALFILE"))
      {
         altUsrPhysicalFile ppf = new altUsrPhysicalFile(con);
         ppf.setEid(containerId);
         ppf.getPhysicalFile(containerId);
         return ppf;
      }
      else if (containerClass.equals("HYBRIDFILE"))
      {
         altUsrHybridFile hpf = new altUsrHybridFile(con);
         hpf.setEid(containerId);
         hpf.getHybridFile(containerId);
         return hpf;
      }
      else if (containerClass.equals("ELECFILEPART"))
      {
         altUsrElectronicFilePart epf = new altUsrElectronicFilePart(con);
         epf.setEid(containerId);
         epf.getElectronicFilePart(containerId);
         return epf;
      }
      else if (containerClass.equals("PHYSICALFILEPART"))
      {
         // The result of getPhysicalFilePart is not checked: on a server error the object is still
         // returned with unchanged fields and the error kept through setLastError, while an empty
         // containerId makes the get throw altUsrRecordException.
         altUsrPhysicalFilePart ppf = new altUsrPhysicalFilePart(con);
         ppf.setEid(containerId);
         ppf.getPhysicalFilePart(containerId);
         return ppf;
      }
      else if (containerClass.equals("HYBRIDFILEPART"))
      {
         altUsrHybridFilePart hpf = new altUsrHybridFilePart(con);
         hpf.setEid(containerId);
         hpf.getHybridFilePart(containerId);
         return hpf;
      }
      return null;
   }
}
