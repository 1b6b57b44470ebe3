package com.valdavik.apis.notify;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * This class represents the user notification. This object is used to retrieve user
 * notification or to send a notification message.
 */

public class altUsrNotify extends altApiBase
{
    /**
     * Which response handler runs in xmitResponse depends on this. Each request method sets it
     * before xmit, so one object should not have two requests in flight at once.
     */
    private int m_op;
    private altWebMsg m_wMsg = null;
    
    /** User notification ID **/
    public String userId = "";
    
    /** User notification name **/
    public String userName = "";
    
    /** User message ID **/
    public String messageId = "";
    
    /** User message subject **/
    public String messageSubject = "";
    
    /** User message content **/
    public String messageContent = "";
    
    /** User message sender **/
    public String messageSenderId = "";
    
    /** User message sender's name **/
    public String messageSenderName = "";
    
    /** User send time **/
    public String messageSendTime = "";
    
    /** User message status **/
    public int messageStatus = 0;
    
    /** User message type **/
    public int messageType = 0;
    
    // Holding object for batch operation
    private Vector m_cachedParms;
    /**
     * These vectors are created together by createCache, on the first add call, and are null
     * until then; m_cachedMessages is also created by the first retrieveMessage.
     */
    private Vector m_cachedVals;
    private Vector m_cachedUsers;
    private Vector m_cachedGroups;
    private Vector m_cachedDirect;
    private Vector m_cachedMessages;
    
    /** Send notification message to all users/groups/direct output **/
    public static int SEND_USER_SYSTEM_ALL = 1;
    
    /** Send notification message to the specified users **/
    public static int SEND_USER = 2;
    
    /** Send notification message to the users specified in a system **/
    public static int SEND_USER_SYSTEM_USER = 3;
    
    /** Send notification message to the user groups specified in a system **/
    public static int SEND_USER_SYSTEM_GROUP = 4;
    
    /** Send notification message to the direct output specified in a system **/
    public static int SEND_USER_SYSTEM_ADDRESS = 5;
    
    /**
     * Constructor
     *
     * @param connect
     *            connection used
     * @param wMsg
     *            web message object
     */
    public altUsrNotify(altConnectBase connect, altWebMsg wMsg)
    {
        setConnect(connect);
        m_wMsg = wMsg;
    }
    
    /**
     * Send an notification message. This method send
     * parameters as NV pairs.
     *
     * @param sysId
     *            system that belongs to the message
     * @param notifyId
     *            notification ID
     * @param parmNames
     *            notification parameters
     * @param parmVals
     *            parameters' values
     * @param senderId
     *            sender of the message
     */
    public int execute(String sysId, String notifyId, Vector parmNames, Vector parmVals, String senderId)
    {
        // This passes the cached recipient vectors but the caller's own parameter vectors. The
        // cache is created first, so no add call is needed before this one.
        createCache();
        return execute(sysId, notifyId, m_cachedDirect, m_cachedUsers, m_cachedGroups, parmNames, parmVals, senderId, SEND_USER_SYSTEM_ALL);
    }
    
    /**
     * Send an notification message. This method send
     * parameters as NV pairs.
     *
     * @param sysId
     *            system that belongs to the message
     * @param notifyId
     *            notification ID
     * @param directs
     *            list of direct ouputs defined in the system
     * @param users
     *            list of users
     * @param groups
     *            list of user groups
     * @param parmNames
     *            notification parameters
     * @param parmVals
     *            parameters' values
     * @param senderId
     *            sender of the message
     * @param destType
     *            destination of the message
     */
    public int execute(String sysId, String notifyId, Vector directs, Vector users, Vector groups, Vector parmNames, Vector parmVals, String senderId, int destType)
    {
        // Empty email account and password are sent for a plain notification, so the
        // "emailAccount" and "emailPassword" keys are always present in the request.
        return execute(sysId, notifyId, directs, users, groups, parmNames, parmVals, senderId, "", "", destType);
    }
    
    /**
     * Send an notification message. This method send
     * parameters as NV pairs.
     *
     * @param sysId
     *            system that belongs to the message
     * @param notifyId
     *            notification ID
     * @param directs
     *            list of direct ouputs defined in the system
     * @param users
     *            list of users
     * @param groups
     *            list of user groups
     * @param parmNames
     *            notification parameters
     * @param parmVals
     *            parameters' values
     * @param senderId
     *            sender of the message
     * @param emailAccount
     *            email account if sending to email
     * @param emailPassword
     *            password for email account if sending to email
     * @param destType
     *            destination of the message
     */
    public int execute(String sysId, String notifyId, Vector directs, Vector users, Vector groups, Vector parmNames, Vector parmVals, String senderId, String emailAccount, String emailPassword, int destType)
    {
        // xmitResponse has no branch for 6, so a successful send only returns the code.
        m_op = 6;
        altTransact trans;
        trans = newTransact(200, "DATA");
        
        // Build HI_NOTIFY parameters. The delivery method must be 3600
        
        altParmHashtable parm = createParm(trans, sysId, 3600);
        
        // All five keys are set before the caller's parameters. A caller parameter with the same
        // name, such as "notifyid", may overwrite the fixed value.
        parm.setValue("notifyid", notifyId);
        // destType goes out as its decimal text, for example SEND_USER gives "2".
        parm.setValue("destType", destType + "");
        parm.setValue("senderid", senderId);
        parm.setValue("emailAccount", emailAccount);
        parm.setValue("emailPassword", emailPassword);
        
        // Newlines in values are sent as <&1&>
        for (int ii = 0; ii < parmNames.size(); ii++)
        {
            // parmNames and parmVals are paired by index. parmVals must be at least as long as
            // parmNames and hold only Strings. A null value throws a NullPointerException.
            String oldVal = (String)parmVals.elementAt(ii);
            // Only "\n" is replaced. A "\r\n" pair keeps its "\r", so "a\r\nb" becomes
            // "a\r<&1&>b".
            String val = ((String)parmVals.elementAt(ii)).replace("\n", "<&1&>");
            parm.setValue((String)parmNames.elementAt(ii), val);
        }
        
        // Recipients travel in the transaction data as name/flag pairs. The flag tells the
        // receiver what kind of name each pair holds: 1 for a direct output, 2 for a user, 3 for a
        // group.
        altParmList notifyTokens = new altParmList();
        
        // Direct address as token with a flag of 1
        for (int ii = 0; ii < directs.size(); ii++)
        {
            // The order is all directs, then all users, then all groups. Within each kind the
            // order of the caller's vector is kept, and duplicates are sent as they are.
            altParmNameValue notifyToken = new altParmNameValue();
            
            notifyToken.m_name = (String)directs.elementAt(ii);
            notifyToken.m_value = "1";
            notifyTokens.add(notifyToken);
        }
        
        // User as Token with a flag of 2
        for (int ii = 0; ii < users.size(); ii++)
        {
            altParmNameValue notifyToken = new altParmNameValue();
            
            notifyToken.m_name = (String)users.elementAt(ii);
            notifyToken.m_value = "2";
            notifyTokens.add(notifyToken);
        }
        
        // User group as Token with a flag of 3
        for (int ii = 0; ii < groups.size(); ii++)
        {
            altParmNameValue notifyToken = new altParmNameValue();
            
            notifyToken.m_name = (String)groups.elementAt(ii);
            notifyToken.m_value = "3";
            notifyTokens.add(notifyToken);
        }
        
        // The recipient list replaces the transaction data, and the parameters stay in the
        // hashtable built by createParm.
        trans.m_data = notifyTokens;
        
        return xmit(trans);
    }
    
    /**
     * Add a notification parameter NV pairs
     *
     * @param name
     *            parameter name
     * @param value
     *            parameter value
     */
    public void addParm(String name, String value)
    {
        // The cache must exist before the add. The two parameter vectors grow in step, so name i
        // always pairs with value i.
        createCache();
        
        m_cachedParms.addElement(name);
        m_cachedVals.addElement(value);
    }
    
    /**
     * Add a user to receive notification message
     *
     * @param userId
     *            user ID
     */
    public void addUser(String userId)
    {
        // Adding the same ID twice sends two tokens for it, because nothing removes duplicates.
        createCache();
        m_cachedUsers.addElement(userId);
    }
    
    /**
     * Add a user group to receive notification message
     *
     * @param groupId
     *            user group ID
     */
    public void addGroup(String groupId)
    {
        createCache();
        m_cachedGroups.addElement(groupId);
    }
    
    /**
     * Add a direct notification output to receive notification message
     *
     * @param address
     *            address name to send to
     */
    public void addAddress(String address)
    {
        createCache();
        m_cachedDirect.addElement(address);
    }
    
    /**
     * Clear all cached setting
     */
    public void clear()
    {
        // clear() calls createCache first, so these fields exist even if no add method has run.
        createCache();
        m_cachedParms.clear();
        m_cachedVals.clear();
        m_cachedUsers.clear();
        m_cachedGroups.clear();
        m_cachedDirect.clear();
        // Clearing the messages also empties any list read by retrieveMessage, so getCollCount
        // returns 0 afterwards.
        m_cachedMessages.clear();
    }
    
    /**
     * Send an notification message
     *
     * @param sysId
     *            system that belongs to the message
     * @param notifyId
     *            notification ID
     */
    public int send(String sysId, String notifyId)
    {
        // The sender ID is empty here. Message parameters come from the addParm cache rather than
        // from a caller's vectors.
        return sendMessage(sysId, notifyId, "", SEND_USER_SYSTEM_ALL);
    }
    
    /**
     * Send an notification message
     *
     * @param sysId
     *            system that belongs to the message
     * @param notifyId
     *            notification ID
     * @param destType
     *            destination type
     */
    public int send(String sysId, String notifyId, int destType)
    {
        return sendMessage(sysId, notifyId, "", destType);
    }
    
    /**
     *
     * Send an email message. This object must call the addParm(), addUser(),
     * addGroup(), and addAddress() methods to specify the message parameters,
     * the users, the groups, and the directs outputs before calling this
     * method. The same notification message will be send to the users, groups
     * and directs outputs specified in this object.
     *
     * @param sysId
     *            system ID
     * @param notifyId
     *            notification ID
     * @param emailAccount
     *            email account to send from
     * @param emailPassword
     *            password for email account
     */
    public int sendEmail(String sysId, String notifyId, String emailAccount, String emailPassword)
    {
        // This defaults to SEND_USER_SYSTEM_ALL, so every cached direct, user and group gets the
        // message.
        return sendEmail(sysId, notifyId, emailAccount, emailPassword, SEND_USER_SYSTEM_ALL);
    }
    
    /**
     *
     * Send an email message. This object must call the addParm(), addUser(),
     * addGroup(), and addAddress() methods to specify the message parameters,
     * the users, the groups, and the directs outputs before calling this
     * method. The same notification message will be send to the users, groups
     * and directs outputs specified in this object.
     *
     * @param sysId
     *            system ID
     * @param notifyId
     *            notification ID
     * @param emailAccount
     *            email account to send from
     * @param emailPassword
     *            password for email account
     * @param destType
     *            destination type
     */
    public int sendEmail(String sysId, String notifyId, String emailAccount, String emailPassword, int destType)
    {
        // The sender ID is sent empty for email. The account and password go in as request
        // parameters, in clear text inside the transaction.
        return execute(sysId, notifyId, m_cachedDirect, m_cachedUsers, m_cachedGroups, m_cachedParms, m_cachedVals, "", emailAccount, emailPassword, destType);        
    }
    
    /**
     *
     * Send an notification message. This object must call
     * the addParm(), addUser(), addGroup(), and addAddress() methods to specify
     * the message parameters, the users, the groups, and the directs outputs
     * before calling this method. The same notification message will be send to
     * the users, groups and direct outputs specified in this object
     *
     * @param sysId
     *            system ID
     * @param notifyId
     *            notification ID
     * @param senderId
     *            sender ID of the message
     */
    public int sendMessage(String sysId, String notifyId, String senderId)
    {
        return sendMessage(sysId, notifyId, senderId, SEND_USER_SYSTEM_ALL);
    }
    
    /**
     *
     * Send an notification message. This object must call
     * the addParm(), addUser(), addGroup(), and addAddress() methods to specify
     * the message parameters, the users, the groups, and the directs outputs
     * before calling this method. The same notification message will be send to
     * the users, groups and direct outputs specified in this object
     *
     * @param sysId
     *            system ID
     * @param notifyId
     *            notification ID
     * @param senderId
     *            sender ID of the message
     * @param distType
     *            distribution type
     */
    public int sendMessage(String sysId, String notifyId, String senderId, int distType)
    {
        // distType is passed through as destType. All recipients and parameters come from the
        // cache, so the add methods must have run first.
        return execute(sysId, notifyId, m_cachedDirect, m_cachedUsers, m_cachedGroups, m_cachedParms, m_cachedVals, senderId, distType);
    }
    
    /**
     * Delete a specified message
     *
     * @param sysId
     *            system ID
     * @param notifyId
     *            notification ID
     * @param userId
     *            user receiving the message
     * @param msgId
     *            message ID
     */
    public int deleteMessage(String sysId, String notifyId, String userId, String msgId)
    {
        // xmitResponse has no branch for 2, so a successful delete only returns the code.
        m_op = 2;
        altTransact trans;
        
        trans = newTransact(200, "DATA");
        
        // Build HI_NOTIFY delete message parameters. The delivery method must be
        // 3605
        
        altParmHashtable parm = createParm(trans, sysId, 3605);
        
        parm.setValue("notifyid", notifyId);
        parm.setValue("userId", userId);
        parm.setValue("msgId", msgId);
        
        return xmit(trans);
    }
    
    /**
     * Delete all messages of a user
     *
     * @param sysId
     *            system ID
     * @param notifyId
     *            notification ID
     * @param userId
     *            user receiving the message
     */
    public int deleteAllMessage(String sysId, String notifyId, String userId)
    {
        // xmitResponse has no branch for 3, 4 or 5, so these operations only return the result
        // code.
        m_op = 3;
        altTransact trans;
        trans = newTransact(200, "DATA");
        
        // Build HI_NOTIFY delete message parameters. The delivery method must be
        // 3606
        
        altParmHashtable parm = createParm(trans, sysId, 3606);
        
        parm.setValue("notifyid", notifyId);
        parm.setValue("userId", userId);
        
        return xmit(trans);
    }
    
    /**
     * Update the status of a specified response
     *
     * @param sysId
     *            system ID
     * @param notifyId
     *            notification ID
     * @param userId
     *            user receiving the message
     * @param messageId
     *            message ID
     */
    public int updateMessageStatus(String sysId, String notifyId, String userId, String messageId)
    {
        m_op = 4;
        altTransact trans;
        
        trans = newTransact(200, "DATA");
        
        // Build HI_NOTIFY update message status parameters. The delivery method must
        // be 3603
        
        altParmHashtable parm = createParm(trans, sysId, 3603);
        
        parm.setValue("notifyid", notifyId);
        parm.setValue("userId", userId);
        parm.setValue("msgId", messageId);
        
        return xmit(trans);
    }
    
    /**
     * Update the status of all responses of a user
     *
     * @param sysId
     *            system ID
     * @param notifyId
     *            notification ID
     * @param userId
     *            user receiving the message
     */
    public int updateAllMessageStatus(String sysId, String notifyId, String userId)
    {
        m_op = 5;
        altTransact trans;
        trans = newTransact(200, "DATA");
        
        // Build HI_NOTIFY update message status parameters. The delivery method must
        // be 3604
        
        altParmHashtable parm = createParm(trans, sysId, 3604);
        
        parm.setValue("notifyid", notifyId);
        parm.setValue("userId", userId);
        
        return xmit(trans);
    }
    
    /**
     * Retrieve all messages of a user. The returned list is cached as
     * altUsrNotify objects.
     *
     * @param sysId
     *            system ID
     * @param notifyId
     *            notification ID
     * @param userId
     *            user receiving the message
     */
    public int retrieveMessage(String sysId, String notifyId, String userId)
    {
        return retrieveMessage(sysId, notifyId, userId, false);
    }
    
    /**
     * Retrieve all messages of a user. The returned list is cached as
     * altUsrNotify objects.
     *
     * @param sysId
     *            system ID
     * @param notifyId
     *            notification ID
     * @param userId
     *            user receiving the message
     * @param read
     *            true for read messages, false for unread messages.
     *            false by default
     */
    public int retrieveMessage(String sysId, String notifyId, String userId, boolean read)
    {
        // This value selects the read branch of xmitResponse, which rebuilds m_cachedMessages from
        // the result rows.
        m_op = 1;
        altTransact trans;
        trans = newTransact(200, "DATA");
        
        // Build HI_NOTIFY read message parameters. The delivery method must be
        // 3602
        
        altParmHashtable parm = createParm(trans, sysId, 3602);
        
        parm.setValue("notifyid", notifyId);
        parm.setValue("userId", userId);
        // The server gets the word "read" or "unread", never a boolean.
        if (read == true)
            parm.setValue("read", "read");
        else
            parm.setValue("read", "unread");
            
        return xmit(trans);
    }
    
    /**
     * Creat holding objects
     */
    private void createCache()
    {
        // m_cachedMessages may already hold the messages of a retrieveMessage, so it is kept.
        if (m_cachedParms == null)
        {
            m_cachedParms = new Vector();
            m_cachedVals = new Vector();
            m_cachedUsers = new Vector();
            m_cachedGroups = new Vector();
            m_cachedDirect = new Vector();
            if (m_cachedMessages == null)
                m_cachedMessages = new Vector();
        }
    }
    
    /**
     * Handle xmit response
     *
     * @param trans
     *            transaction returned by the transport layer
     */
    public int xmitResponse(altTransact trans)
    {
        // On failure the previous cached list is left as it was, and the error details are kept
        // for getLastError-style reporting.
        if (trans.m_rCode != 0)
        {
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        }
        else
        {
            if (m_op == 1)
            {
                // Read message
                if (m_cachedMessages == null)
                    m_cachedMessages = new Vector();
                
                m_cachedMessages.clear();
                
                // This cast assumes a read reply always carries an altParmResult. A null result
                // leaves the list empty rather than failing.
                altParmResult result = (altParmResult)trans.m_data;
                
                if (result != null)
                {
                    for (int ii = 0; ii < result.count(); ii++)
                    {
                        // Each row is read by position. Columns 0 to 9 must be, in order: user ID,
                        // user name, message ID, subject, content, sender ID, sender name, send
                        // time, status, type.
                        altParmVector parmVector = result.get(ii);
                        
                        // Create object to contain each message item
                        
                        altUsrNotify usrNotify = new altUsrNotify(getConnect(), m_wMsg);
                        
                        usrNotify.userId = parmVector.get(0);
                        usrNotify.userName = parmVector.get(1);
                        usrNotify.messageId = parmVector.get(2);
                        usrNotify.messageSubject = parmVector.get(3);
                        usrNotify.messageContent = parmVector.get(4);
                        usrNotify.messageSenderId = parmVector.get(5);
                        usrNotify.messageSenderName = parmVector.get(6);
                        usrNotify.messageSendTime = parmVector.get(7);
                        // Status and type must be decimal integer text. An empty or non-numeric
                        // value throws NumberFormatException and stops the loop part-way, leaving
                        // the earlier items in the cache.
                        usrNotify.messageStatus = Integer.parseInt(parmVector.get(8));
                        usrNotify.messageType = Integer.parseInt(parmVector.get(9));
                        
                        m_cachedMessages.addElement(usrNotify);
                    }
                }
            }
            else if (m_op == 2)
            {
                // Delete message
            }
        }
        
        return trans.m_rCode;
    }
    
    /**
     * Get a web message
     *
     * @param key
     *            message's naming of the web message
     * @param defValue
     *            default message for the web message
     */
    private String webMsg(String key, String defValue)
    {
        if (m_wMsg != null)
            return m_wMsg.getMsg(key, defValue);
        
        return defValue;
    }
    
    /**
     * Get number of collection items
     */
    public int getCollCount()
    {
        // This throws if neither a retrieve nor an add method has run yet, because
        // m_cachedMessages is still null then.
        return m_cachedMessages.size();
    }
    
    /**
     * Return a cached object item in a collection
     *
     * @param nItem
     *            item of the object. 0 base
     * @return altUsrNotify object.
     */
    public altApiBase getCollObject(int nItem)
    {
        // An out-of-range index returns null instead of throwing, but a null cache still throws
        // here.
        if (nItem >= 0 && nItem < m_cachedMessages.size())
        {
            return (altApiBase) m_cachedMessages.elementAt(nItem);
        }
        
        return null;
    }
}
