/*
 * Outer envelope pairing a status and message with an EavkitDescriptionReponseModel. Jackson binds
 * it with unknown properties ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EavkitOutstandingResponse {

    /**
     * Unlike the list fields elsewhere, this nested object has no default. It is null until set,
     * so callers must check it before reading card groups.
     */
    private EavkitDescriptionReponseModel eavkitDescriptionReponseModel;
    private String message;
    private Integer status;

    public EavkitOutstandingResponse() {
    }

    public EavkitDescriptionReponseModel getEavkitDescriptionReponseModel() {
        return eavkitDescriptionReponseModel;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setEavkitDescriptionReponseModel(EavkitDescriptionReponseModel eavkitDescriptionReponseModel) {
        this.eavkitDescriptionReponseModel = eavkitDescriptionReponseModel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
