/*
 * Holds one machine entry of a domain, its spec and type, and returns them by upper-case field
 * name through getField, which gives an empty string for any other name.
 */
package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;

public class altCfgDomMachine extends altApiBase {
    private int m_op;
    
    public String m_machineSpec;
    public String m_machineType;
    
    public altCfgDomMachine(altConnectBase info) {
        m_machineSpec = "";
        m_machineType = "";
        setConnect(info);
    }

    public String getField(String fieldName) {
        if(fieldName.equals("MACHINESPEC"))
            return(m_machineSpec);
        if(fieldName.equals("MACHINETYPE"))
            return(m_machineType);
        return("");        
    }    
}
