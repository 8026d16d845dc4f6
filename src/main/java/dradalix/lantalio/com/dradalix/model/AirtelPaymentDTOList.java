/*
 * Serializable wrapper that only holds a list of AirtelMoneyDTO objects.
 */
package dradalix.lantalio.com.dradalix.model;

import com.lantalio.airtel.sfa.model.AirtelMoneyDTO;

import java.io.Serializable;
import java.util.List;

public class AirtelPaymentDTOList implements Serializable {

    /**
     * Package-private and never initialized, so it stays null until the setter runs.
     */
    List<AirtelMoneyDTO> airtelMoneyDTOs;

    public List<AirtelMoneyDTO> getAirtelMoneyDTOs() {
        return airtelMoneyDTOs;
    }

    public void setAirtelMoneyDTOs(List<AirtelMoneyDTO> airtelMoneyDTOs) {
        this.airtelMoneyDTOs = airtelMoneyDTOs;
    }

}
