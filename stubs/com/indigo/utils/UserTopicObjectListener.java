/* Stand-in for the host platform's UserTopicObjectListener (com.indigo.utils): receives the shared
   objects published on the topics it was registered for. */
package com.indigo.utils;

public interface UserTopicObjectListener {

    void handleUserTopicObject(SharedObject sharedObject);
}
