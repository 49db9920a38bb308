/* Stand-in for the host platform's ConfigDescriptor (com.aldavio.configuration): a plug-in's source of
   config descriptions, registered with the config manager. */
package com.aldavio.configuration;

import java.io.Serializable;
import java.util.List;

public interface ConfigDescriptor extends Serializable {
    List<ConfigDescription> getConfigDescriptions();
}
