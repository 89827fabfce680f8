/*
 * Plain holder classes that each report one outcome or one UI request, such as a finished update
 * task, a network result, a tab title change or a fragment swap. Each class only stores the values
 * passed to its constructor in public fields and has no behaviour, so the type itself tells a
 * receiver which event it got. Most result events pair a destination string with a success flag
 * and either a text message or an int message kept in rscMsg. Fields that a chosen constructor
 * does not set keep Java defaults: null for strings and Boolean, 0 for int, false for boolean.
 */
package fr.brarator.gironde.events;

import android.support.v4.app.Fragment;

import fr.brarator.gironde.models.FragmentTrasitionModel;

import java.util.List;

public class ApplicationEvents {

    public static class updateProfessionTaskDone {
        public boolean success;
        public String destination;

        public updateProfessionTaskDone(String destination, boolean success) {
            this.success = success;
            this.destination = destination;
        }
    }

    public static class updateInsuranceInfoTaskDone {
        public boolean success;
        public String destination;

        public updateInsuranceInfoTaskDone(String destination, boolean success) {
            this.success = success;
            this.destination = destination;
        }
    }

    public static class updateUserInfoTaskDone {
        public boolean success;
        public String destination;
        public String msg;

        /**
         * Leaves msg null; receivers must handle a null message when this constructor is used.
         */
        public updateUserInfoTaskDone(String destination, boolean success) {
            this.success = success;
            this.destination = destination;
        }

        /**
         * success is a boxed Boolean assigned to a primitive field, so passing null throws
         * NullPointerException on unboxing.
         */
        public updateUserInfoTaskDone(String destination, Boolean success, String msg) {
            this.success = success;
            this.destination = destination;
            this.msg = msg;
        }
    }

	/**
	 * success is a boxed Boolean here, so the two-argument and String constructors can store null.
	 * The int constructor autoboxes its primitive argument instead.
	 */
	public static class validateUpdatProfessionInfoTaskDone {
		public Boolean success;
		public String msg;
		public int rscMsg;
		public String destination;

		public validateUpdatProfessionInfoTaskDone(String destination, Boolean success) {
			this.success = success;
			this.destination = destination;
		}

		public validateUpdatProfessionInfoTaskDone(String destination, Boolean success, String msg) {
			this.success = success;
			this.destination = destination;
			this.msg = msg;
		}
		/**
		 * The int argument goes into rscMsg, not msg, so msg stays null and rscMsg is 0 unless
		 * this constructor is used.
		 */
		public validateUpdatProfessionInfoTaskDone(String destination,boolean success, int msg) {
			this.destination = destination;
			this.success = success;
			this.rscMsg = msg;
		}

	}
	public static class updatProfessionInfoTaskDone {
		public Boolean success;
		public String msg;
		public int rscMsg;
		public String destination;

		public updatProfessionInfoTaskDone(String destination, Boolean success) {
			this.success = success;
			this.destination = destination;
		}

		public updatProfessionInfoTaskDone(String destination, Boolean success, String msg) {
			this.success = success;
			this.destination = destination;
			this.msg = msg;
		}
		/**
		 * Same split as the String constructor above: the int lands in rscMsg and msg stays null.
		 */
		public updatProfessionInfoTaskDone(String destination,boolean success, int msg) {
			this.destination = destination;
			this.success = success;
			this.rscMsg = msg;
		}

	}
    /**
     * Carries no data; posting an instance is the whole signal.
     */
    public static class goToDashboard {

    }

    public static class sendQuitusTaskDone {
        public String msg;
        public String destination;

        public sendQuitusTaskDone(String destination, String msg) {
            this.destination = destination;
            this.msg = msg;
        }
    }

    public static class AddClaimTaskDone {
        public Boolean status;
        public String msg;

        /**
         * Argument order is message first, then status, which is the reverse of the
         * destination/status/message order used by most other events here.
         */
        public AddClaimTaskDone(String msg, Boolean status) {
            this.status = status;
            this.msg = msg;
        }
    }

    public static class GetExpirationSessionTaskDone {
        public Boolean status;
        public String msg;
        public String destination;

        public GetExpirationSessionTaskDone(String destination, Boolean status, String msg) {
            this.status = status;
            this.msg = msg;
            this.destination = destination;
        }

        /**
         * Leaves status, msg and destination all null, so a receiver cannot read a result from an
         * instance built this way.
         */
        public GetExpirationSessionTaskDone() {
        }
    }

    public static class GetContactsTaskDone {
        public Boolean status;
        public String msg;
        public String destination;

        public GetContactsTaskDone(String destination, Boolean status, String msg) {
            this.status = status;
            this.msg = msg;
            this.destination = destination;
        }

        /**
         * All fields stay null with this constructor, as with the empty constructor of
         * GetExpirationSessionTaskDone.
         */
        public GetContactsTaskDone() {
        }
    }

    public static class registerUser {
        /**
         * The false initializer is overwritten by every constructor, since each one assigns
         * success.
         */
        public boolean success = false;
        public String destination;
        public String msg;
        public int rscMsg;

        public registerUser(String destination, boolean success) {
            this.success = success;
            this.destination = destination;
        }

        /**
         * The int is stored in rscMsg under the name id; msg stays null.
         */
        public registerUser(String destination, boolean success, int id) {
            this.success = success;
            this.destination = destination;
            this.rscMsg = id;

        }

        public registerUser(String destination, boolean success, String msg) {
            this.success = success;
            this.destination = destination;
            this.msg = msg;

        }
    }

    public static class UpdateBillingAdress {
        public boolean success = false;
        public String destination;

        public UpdateBillingAdress(String destination, boolean success) {
            this.success = success;
            this.destination = destination;
        }
    }

    /**
     * Has no fields or constructor, so only its type carries meaning.
     */
    public static class GettingPendingClaimsHistoryTaskDone {
    }

    public static class GettingPendingClaimsTaskDone {
        public boolean success;
        public String msg;
        public String destination;

        /**
         * Boxed success is unboxed into a primitive field, so a null argument throws
         * NullPointerException.
         */
        public GettingPendingClaimsTaskDone(String destination, Boolean success, String msg) {
            this.success = success;
            this.msg = msg;
            this.destination = destination;
        }

        /**
         * success defaults to false and msg and destination to null.
         */
        public GettingPendingClaimsTaskDone() {
        }
    }

    public static class updateUserPicTaskDone {
        public String msg;

        public updateUserPicTaskDone(String msg) {
            this.msg = msg;
        }
    }

    public static class addOccupantTaskDone {
        public String msg;
        public String destination;

        public addOccupantTaskDone(String destination, String msg) {
            this.msg = msg;
            this.destination = destination;
        }
    }

    public static class GetCurrentPaymentTaskDone {
        public String currentPayment;
        public String Amount;

        /**
         * Both values are kept as strings; no parsing of the amount happens here.
         */
        public GetCurrentPaymentTaskDone(String currentPayment, String Amount) {
            this.Amount = Amount;
            this.currentPayment = currentPayment;
        }
    }

    public static class DownloadTaskDone {
        public String msg;

        public DownloadTaskDone(String msg) {
            this.msg = msg;
        }
    }

    public static class NetworkTaskDone {
        /**
         * The empty-string initializer means the no-argument constructor leaves destination as ""
         * rather than null.
         */
        public String destination = "";
        public boolean success;
        public String msg;
        public int rscMsg;

        public NetworkTaskDone() {
        }

        public NetworkTaskDone(String destination) {
            this.destination = destination;
        }

        /**
         * Only this constructor sets msg to ""; the one-argument and int constructors leave it
         * null.
         */
        public NetworkTaskDone(String destination, boolean success) {
            this.destination = destination;
            this.success = success;
            msg = "";
        }

        public NetworkTaskDone(String destination, boolean success, String msg) {
            this.destination = destination;
            this.success = success;
            this.msg = msg;

        }

        /**
         * messageId is stored in rscMsg. For example, (dest, false, someId) gives success false,
         * msg null and rscMsg someId.
         */
        public NetworkTaskDone(String destination, boolean success, int messageId) {
            this.destination = destination;
            this.success = success;
            this.rscMsg = messageId;

        }
    }

    public static class NetworkTaskStatus {
        /**
         * Boxed Boolean, so the two-argument constructor can carry a null status.
         */
        public Boolean status;
        public String msg;
        public String destination;
        public int rscMsg;

        public NetworkTaskStatus(String destination, Boolean status, String msg) {
            this.status = status;
            this.msg = msg;
            this.destination = destination;
        }

        public NetworkTaskStatus(String destination, Boolean status) {
            this.status = status;
            this.destination = destination;
        }

        /**
         * The primitive status is autoboxed, so this constructor never stores null.
         */
        public NetworkTaskStatus(String destination, boolean status, int messageId) {
            this.destination = destination;
            this.status = status;
            this.rscMsg = messageId;

        }
    }

    public static class ChangeTabTitle {
        /**
         * An int rather than a String, so the title is passed as a number, not as text.
         */
        public int title;

        public ChangeTabTitle(int title) {
            this.title = title;
        }
    }

    public static class ChangeFragmentWithTransition {
        public Fragment fragment;
        public List<FragmentTrasitionModel> transitions;

        /**
         * Stores the given list reference as is, so later changes the caller makes to that list
         * are visible through this event.
         */
        public ChangeFragmentWithTransition(Fragment fragment, List<FragmentTrasitionModel> transitions) {
            this.fragment = fragment;
            this.transitions = transitions;
        }
    }

    public static class ChangeFragment {
        public Fragment fragment;

        public ChangeFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }
}
