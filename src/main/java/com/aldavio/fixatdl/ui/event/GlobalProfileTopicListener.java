/*
 * Mirrors profile add and delete messages published by other sessions into this client's broker
 * profile data. registerListener subscribes two inner listeners through SharedObjectEventManager,
 * one for each topic format. Each listener compares the message's sender and impersonation fields
 * with CURRENT_USER, and for accepted messages calls consumeSharedObject with the key under which
 * the operation value is stored. consumeSharedObject reads that value. ADD adds the profile
 * through BrokerAlgoProfileUtils and DELETE removes it from the broker's profile map. Both then
 * purge any cached profile data, and when the cache held an entry, the database row is deleted on
 * a background thread.
 */
package com.aldavio.fixatdl.ui.event;

import com.indigo.basketserver.SharedObjectEventManager;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Log;
import com.indigo.utils.SharedObject;
import com.indigo.utils.UserTopicObjectListener;
import com.indigo.utils.gui.dialog.DialogConfigManager;
import com.aldavio.fixatdl.utils.BrokerAlgoDetail;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.OptimizationUtils;
import com.aldavio.library.util.SimpleExecutorServices;

import org.apache.commons.lang.StringUtils;

public class GlobalProfileTopicListener
{
   private final String CLASS_NAME = this.getClass().getName();
   /**
    * Read once, when the eagerly created singleton is constructed at class load, so ZConnection
    * must already have a user profile at that point.
    */
   private final String CURRENT_USER = ZConnection.getInstance().getUserProfile().getUserId();

   /**
    * Keys for the PRE_64 topic format, whose single sender field holds the user id that is
    * compared with CURRENT_USER.
    */
   private static final String PRE_64_SHARED_GLOBAL_PROFILE = "Shared Global Profile - Dialog State";
   private static final String PRE_64_PROFILE_OPERATIONS_KEY = "Global Profile Operation";
   private static final String PRE_64_SHARED_OBJECT_SENDER_KEY = "Shared Object Sender";

   /**
    * Keys for the FROM_64 topic format, which carries both the sending user id and the
    * impersonated user id.
    */
   private static final String FROM_64_PROFILE_TOPIC_KEY = "Profile - Dialog State";
   private static final String FROM_64_PROFILE_OPERATIONS_KEY = "Profile Operation";
   private static final String FROM_64_SHARED_OBJECT_SENDER_USERID_KEY = "Shared Object Sender UserID";
   private static final String FROM_64_SHARED_OBJECT_IMPERSONATED_USERID_KEY = "Shared Object Impersonated UserID";

   /**
    * Both topic formats store the state type and the profile name under these keys.
    */
   private final String RESTORABLE_TYPE_KEY = "State Type";
   private final String PROFILE_NAME_KEY = "Profile Name";


   private static GlobalProfileTopicListener INSTANCE = new GlobalProfileTopicListener();

   /**
    * Compared by name with the toString of the stored operation value; any other value matches
    * neither branch and is ignored.
    */
   private enum GLOBAL_PROFILE_OPERATIONS {ADD, DELETE}

   public static GlobalProfileTopicListener getInstance()
   {
      return INSTANCE;
   }

   /**
    * Subscription failures are logged and not rethrown, and "End" is logged in either case.
    */
   public void registerListener() throws Exception
   {
      try
      {
         Log.info(CLASS_NAME, "registerListener ", "Start");
         SharedObjectEventManager.getInstance().addUserTopicListener(new String[]{PRE_64_SHARED_GLOBAL_PROFILE}, new Pre_64_GlobalProfileTopicListener());
         SharedObjectEventManager.getInstance().addUserTopicListener(new String[]{FROM_64_PROFILE_TOPIC_KEY}, new From_64_GlobalProfileTopicListener());
      }
      catch(Exception e)
      {
         Log.error(CLASS_NAME, "registerListener", "Failed to register UserTopicListener for ProfileManager: " + e.getMessage(), e);
      }
      Log.info(CLASS_NAME, "registerListener ", "End");
   }

   private final class Pre_64_GlobalProfileTopicListener implements UserTopicObjectListener
   {
      public void handleUserTopicObject(final SharedObject sharedObject)
      {
         try
         {
            // Messages on this topic that carry no sender value are ignored.
            if(PRE_64_SHARED_GLOBAL_PROFILE.equals(sharedObject.getTopic()) && sharedObject.get(PRE_64_SHARED_OBJECT_SENDER_KEY) != null)
            {
               //Avoid consuming the message if it is from our own sender
               if(!CURRENT_USER.equals(sharedObject.get(PRE_64_SHARED_OBJECT_SENDER_KEY)))
               {
                  String stateType = (String) sharedObject.get(RESTORABLE_TYPE_KEY);
                  String stateName = (String) sharedObject.get(PROFILE_NAME_KEY);
                  // Passes the key name, not the operation value; consumeSharedObject looks the
                  // value up itself.
                  String operation = PRE_64_PROFILE_OPERATIONS_KEY;
                  consumeSharedObject(sharedObject, stateType, stateName, operation);
               }
            }
         }
         catch(Throwable t)
         {
            // Catching Throwable keeps a malformed message, such as a non-String field failing its
            // cast, from escaping handleUserTopicObject.
            Log.error(CLASS_NAME, "Pre_64_GlobalProfileTopicListener", "Error occured while getting global profile shared object: " + sharedObject, t);
         }
      }
   }

   private final class From_64_GlobalProfileTopicListener implements UserTopicObjectListener
   {
      public void handleUserTopicObject(final SharedObject sharedObject)
      {
         try
         {
            if(FROM_64_PROFILE_TOPIC_KEY.equals(sharedObject.getTopic()))
            {
               String senderUserId = (String) sharedObject.get(FROM_64_SHARED_OBJECT_SENDER_USERID_KEY);
               String impersonatedUserId = (String) sharedObject.get(FROM_64_SHARED_OBJECT_IMPERSONATED_USERID_KEY);

               String stateType = (String) sharedObject.get(RESTORABLE_TYPE_KEY);
               String profileName = (String) sharedObject.get(PROFILE_NAME_KEY);
               String operationKey = FROM_64_PROFILE_OPERATIONS_KEY;

               // Both ids must be non-empty, or the message is dropped. Example with CURRENT_USER
               // u1: sender u1 impersonating u2 on a global profile is consumed; sender u1
               // impersonating u1 is skipped; sender u2 impersonating u1 is consumed whatever the
               // profile; sender u2 impersonating u3 is consumed only for a global profile.
               if(StringUtils.isNotEmpty(senderUserId) && StringUtils.isNotEmpty(impersonatedUserId))
               {
                  //The current user sent the message: consume it only if it was sent while impersonating another user
                  if(CURRENT_USER.equals(senderUserId))
                  {
                     //Skip messages the current user sent as itself
                     if(!CURRENT_USER.equals(impersonatedUserId))
                     {
                           //Only global profiles are consumed here, since all users share the same profile db
                           if(DialogConfigManager.isGlobalProfile(profileName))
                           consumeSharedObject(sharedObject, stateType, profileName, operationKey);
                     }
                  }
                  else if(CURRENT_USER.equals(impersonatedUserId))
                  {
                     // The change was made on behalf of the current user, so it applies to that
                     // user's own profiles as well, and no global check is made.
                     consumeSharedObject(sharedObject, stateType, profileName, operationKey);
                  }
                  // We can also consume messages which was initiated by some impersonating user but NOT impersonated by the current user
                  // This check SHOULD happen only for GLOBAL PROFILES, else we will process someone else's user profile changes here
                  else if(DialogConfigManager.isGlobalProfile(profileName))
                  {
                     consumeSharedObject(sharedObject, stateType, profileName, operationKey);
                  }
               }
            }
         }
         catch(Throwable t)
         {
            Log.error(CLASS_NAME, "FROM_64_GlobalProfileTopicListener", "Error occured while getting global profile shared object: " + sharedObject, t);
         }
      }
   }

   private void consumeSharedObject64(SharedObject sharedObject)
   {
      String stateType = (String) sharedObject.get(RESTORABLE_TYPE_KEY);
      String stateName = (String) sharedObject.get(PROFILE_NAME_KEY);
      String operation = FROM_64_PROFILE_OPERATIONS_KEY;
      consumeSharedObject(sharedObject, stateType, stateName, operation);
   }

   /**
    * If the message has no value under the operation key, toString throws, and the calling
    * listener's catch logs the error.
    */
   private void consumeSharedObject(SharedObject sharedObject, String stateType, String stateName, String operation)
   {
      LogUtil.logInfo("Profile received stateType = " + stateType + " stateName = " + stateName + " operation = " + operation);

      //If ADD is the operation, add it to the local profile table, irrespective of who added it
      if (GLOBAL_PROFILE_OPERATIONS.ADD.toString().equals(sharedObject.get(operation).toString()))
      {
         // Adds the profile locally whoever published it.
         BrokerAlgoProfileUtils.addProfile(stateType, stateName);

         // Also clears cached data under the same type and name, the same cleanup that DELETE
         // performs.
         deleteFromProfileMessageCache(stateType, stateName);
      }
      else if (GLOBAL_PROFILE_OPERATIONS.DELETE.toString().equals(sharedObject.get(operation).toString()))
      {
         deleteGlobalProfile(stateType, stateName);
      }
   }

   /**
    * Queues the database delete on a non-EDT thread and returns at once, so the caller does not
    * wait for it.
    */
   private void deleteProfileDataFromDB(final String stateType, final String stateName)
   {
      SimpleExecutorServices.runInNonEDT(
          new Runnable()
          {
             @Override
             public void run()
             {
                OptimizationUtils.deleteProfileDataFromDB(stateType, stateName);
             }
          }
          , false);
   }

   private void deleteGlobalProfile(String stateType, String stateName)
   {
      // The state type is the key into the broker profile map; if no entry exists, nothing is
      // removed and the cache is left alone.
      BrokerAlgoDetail brokerAlgoDetail = BrokerAlgoProfileUtils.getAllBrokerProfileMap().get(stateType);
      if (null != brokerAlgoDetail)
      {
         // Edits the profile collection held by the shared map in place, so every reader of that
         // map sees the removal.
         brokerAlgoDetail.getProfileInfo().getProfiles().remove(stateName);
         Log.notice(CLASS_NAME,"deleteGlobalProfile ", "Removed profile " + stateName + " for broker " + stateType + " for user " + CURRENT_USER);

         deleteFromProfileMessageCache(stateType, stateName);
      }
   }

   private void deleteFromProfileMessageCache(String stateType, String stateName)
   {
      // When cached profile data is not in use, neither the cache nor the database is touched.
      if (BrokerAlgoUtils.isUsingCachedProfileData())
      {
         boolean deleteSuccess = BrokerAlgoProfileUtils.deleteProfileDataCache(stateType, stateName);

         // the profile may not exist in the cache, in which case nothing is deleted from the db
         if(deleteSuccess)
         {
            //delete the profile data from db as well
            deleteProfileDataFromDB(stateType, stateName);
            LogUtil.logDebug("Profile data for profile " + stateName + " has been deleted from DB and cache.");
         }
         else
         {
            LogUtil.logDebug("Profile = " + stateName + " for " + stateType + " is not found in cache Could be a new profile/profile not associated with any STA order. So skipping delete from DB operation");
         }
      }
   }
}
