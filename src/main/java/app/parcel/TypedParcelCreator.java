/*
 * Rebuilds objects from parcel data, choosing the kind by the integer given at construction, and
 * allocates typed arrays for the same kinds. A static method writes a ServiceRequest into a
 * parcel. Most branches read a tagged layout: they take a bound first, then loop, reading one
 * header int per field and filling a matching local. A local keeps its starting value when its
 * field never appears. Branches 2, 4 and 9 instead read plain values in a fixed order. The writer
 * emits the same field ids that the fallback branch reads, so the two must change together.
 */
package app.parcel;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.datastore.preferences.protobuf.j1_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import app.camera.provider.BinderRequest;
import app.camera.provider.IntentRequest;
import app.camera.provider.ProviderInfo;

import common.DataItem;
import common.RecordInfo;
import common.StatusInfo;

import resolution.PendingResult;
import resolution.ResolutionResult;

import serial.FieldWriter;

import service.AccountRequest;
import service.BinderResponse;
import service.CallBatch;
import service.CallRecord;
import service.ConnectionInfo;
import service.ServiceConfig;
import service.ServiceRequest;
import service.SettingsEntry;
import service.StatusEntry;

import state.IndicatorState;

/** Creates the parcelable kind selected by {@link #type}. */
public final class TypedParcelCreator
        implements Parcelable.Creator {
    /**
     * Set once in the constructor and read by both createFromParcel and newArray, so one instance
     * reads and allocates by the same switch value. Values 0 to 17 pick a dedicated branch. Any
     * other int, negatives included, falls through to the ServiceRequest reader.
     */
    public final int type;

    public TypedParcelCreator(int type)
    {
        this.type = type;
    }

    /**
     * Reads the kind selected by type, starting at the parcel's current position. In the tagged
     * branches an unknown field id goes to the default case instead of failing. A field that
     * appears twice keeps the last value read, because each case simply assigns the local again.
     */
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        switch(this.type) {
            case 0: {
                // The loop below stops as soon as dataPosition reaches end, so every field of this
                // object must lie before that position.
                int end = j1_2.L(parcel);
                int code = 0;
                StatusInfo status = null;
                BinderResponse response = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Only the low 16 bits of the header pick the field, because the cast to char
                    // drops the upper half. For example, a header of 0x00080003 selects field 3.
                    switch(((char) header)) {
                        case 1:
                            code = j1_2.G(parcel, header);
                            break;
                        case 2:
                            status = (StatusInfo) j1_2.g(parcel, header, StatusInfo.CREATOR);
                            break;
                        case 3:
                            response = (BinderResponse) j1_2.g(parcel, header, BinderResponse.CREATOR);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }
                j1_2.n(parcel, end);
                // A parcel with none of fields 1 to 3 still yields a ConnectionHolder, with code 0
                // and both objects null.
                return new ConnectionHolder(code, status, response);
            }
            case 1: {
                int end = j1_2.L(parcel);
                String id = null;
                String token = null;
                String email = null;
                String displayName = null;
                Uri photoUri = null;
                String authCode = null;
                String identifier = null;
                ArrayList scopes = null;
                String givenName = null;
                String familyName = null;
                long expiry = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Field ids here start at 2. A header whose id is 1 lands in the default case
                    // like any unknown id.
                    switch(((char) header)) {
                        case 2:
                            id = j1_2.h(parcel, header);
                            break;
                        case 3:
                            token = j1_2.h(parcel, header);
                            break;
                        case 4:
                            email = j1_2.h(parcel, header);
                            break;
                        case 5:
                            displayName = j1_2.h(parcel, header);
                            break;
                        case 6:
                            photoUri = (Uri) j1_2.g(parcel, header, Uri.CREATOR);
                            break;
                        case 7:
                            authCode = j1_2.h(parcel, header);
                            break;
                        case 8:
                            expiry = j1_2.H(parcel, header);
                            break;
                        case 9:
                            identifier = j1_2.h(parcel, header);
                            break;
                        case 10:
                            scopes = j1_2.j(parcel, header, Scope.CREATOR);
                            break;
                        case 11:
                            givenName = j1_2.h(parcel, header);
                            break;
                        case 12:
                            familyName = j1_2.h(parcel, header);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }
                j1_2.n(parcel, end);
                // expiry comes from field 8 but is passed between authCode and identifier, so
                // constructor order does not follow field ids. It stays 0 when field 8 is absent,
                // and scopes stays null when field 10 is absent.
                return new GoogleSignInAccount(id, token, email, displayName, photoUri, authCode, expiry, identifier, scopes, givenName, familyName);
            }
            case 2: {
                // Plain parcel layout: the pending intent followed by a boolean stored as int.
                PendingIntent intent = (PendingIntent) parcel.readParcelable(ResolutionResult.class.getClassLoader());
                // Any nonzero int counts as true, so both 1 and 7 give a flag of true.
                boolean flag = parcel.readInt() != 0;
                return new PendingResult(intent, flag);
            }
            case 3: {
                int end = j1_2.L(parcel);
                Intent intent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Only field 1 is kept, and every other id goes to the same call the default
                    // cases use. If field 1 appears twice, the later Intent wins.
                    if(((char) header) != 1) {
                        j1_2.K(parcel, header);
                    } else {
                        intent = (Intent) j1_2.g(parcel, header, Intent.CREATOR);
                    }
                }
                j1_2.n(parcel, end);
                return new IntentRequest(intent);
            }
            case 4:
                // This branch has no bound and no headers. It reads a single strong binder at the
                // current position, so nothing may be written ahead of it.
                return new BinderRequest(parcel.readStrongBinder());
            case 5: {
                int end = j1_2.L(parcel);
                String first = null;
                String second = null;
                String third = null;
                String fourth = null;
                String fifth = null;
                String last = null;
                int number = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch(((char) header)) {
                        case 1:
                            first = j1_2.h(parcel, header);
                            break;
                        case 2:
                            second = j1_2.h(parcel, header);
                            break;
                        case 3:
                            third = j1_2.h(parcel, header);
                            break;
                        case 4:
                            fourth = j1_2.h(parcel, header);
                            break;
                        case 5:
                            fifth = j1_2.h(parcel, header);
                            break;
                        case 6:
                            number = j1_2.G(parcel, header);
                            break;
                        case 7:
                            last = j1_2.h(parcel, header);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }
                j1_2.n(parcel, end);
                // number comes from field 6 but is passed sixth, ahead of last from field 7. The
                // five strings keep field order 1 to 5. Every string stays null and number stays 0
                // when its field is missing.
                return new ProviderInfo(first, second, third, fourth, fifth, number, last);
            }
            case 6: {
                int end = j1_2.L(parcel);
                PendingIntent intent = null;
                String message = null;
                Integer optionalCode = null;
                int version = 0;
                int code = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch(((char) header)) {
                        case 1:
                            version = j1_2.G(parcel, header);
                            break;
                        case 2:
                            code = j1_2.G(parcel, header);
                            break;
                        case 3:
                            intent = (PendingIntent) j1_2.g(parcel, header, PendingIntent.CREATOR);
                            break;
                        case 4:
                            message = j1_2.h(parcel, header);
                            break;
                        case 5:
                            // A zero-sized field stands for a null Integer.
                            int size = j1_2.I(parcel, header);
                            if(size != 0) {
                                j1_2.N(parcel, size, 4);
                                // The int read is boxed into an Integer, so a stored 0 stays
                                // distinct from the null given for a zero-sized field.
                                optionalCode = parcel.readInt();
                            } else {
                                optionalCode = null;
                            }
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }
                j1_2.n(parcel, end);
                // optionalCode is null both when field 5 is absent and when it is present with
                // size zero, so the result cannot tell those cases apart. version and code default
                // to 0.
                return new StatusInfo(version, code, intent, message, optionalCode);
            }
            case 7: {
                int end = j1_2.L(parcel);
                int number = 0;
                // value starts at -1 rather than 0, so a DataItem read without field 3 carries -1.
                long value = -1;
                String name = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch(((char) header)) {
                        case 1:
                            name = j1_2.h(parcel, header);
                            break;
                        case 2:
                            number = j1_2.G(parcel, header);
                            break;
                        case 3:
                            value = j1_2.H(parcel, header);
                            break;
                        case 4:
                            flag = j1_2.E(parcel, header);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }
                j1_2.n(parcel, end);
                // Constructor arguments follow field ids 1 to 4: name, number, value, flag.
                return new DataItem(name, number, value, flag);
            }
            case 8: {
                int end = j1_2.L(parcel);
                boolean flag = false;
                String name = null;
                int first = 0;
                int second = 0;
                // As in the DataItem branch, value defaults to -1 when field 5 is missing.
                long value = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch(((char) header)) {
                        case 1:
                            flag = j1_2.E(parcel, header);
                            break;
                        case 2:
                            name = j1_2.h(parcel, header);
                            break;
                        case 3:
                            first = j1_2.G(parcel, header);
                            break;
                        case 4:
                            second = j1_2.G(parcel, header);
                            break;
                        case 5:
                            value = j1_2.H(parcel, header);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }
                j1_2.n(parcel, end);
                // RecordInfo takes first, second, value, name, flag. The field ids are flag 1,
                // name 2, first 3, second 4, value 5. When changing either side, map by id, not by
                // position.
                return new RecordInfo(first, second, value, name, flag);
            }
            case 9: {
                IndicatorState state = new IndicatorState();
                state.alpha = 255;
                state.count = -1;
                // These thirteen values carry no headers and are read in a fixed order, each read
                // consuming the next value. Inserting or reordering a read shifts every later
                // value, so this order must match the writing side exactly.
                state.primaryColor = parcel.readInt();
                state.secondaryColor = parcel.readInt();
                state.alpha = parcel.readInt();
                state.count = parcel.readInt();
                state.maxCount = parcel.readInt();
                // label is the only string in the sequence and sits between maxCount and
                // textResId. Its position matters as much as that of the ints around it.
                state.label = parcel.readString();
                state.textResId = parcel.readInt();
                state.descriptionResId = parcel.readInt();
                state.gravity = parcel.readInt();
                state.offsetX = parcel.readInt();
                state.offsetY = parcel.readInt();
                state.extraOffset = parcel.readInt();
                // visible is true for any nonzero int, so it is the last value consumed for this
                // object.
                state.visible = parcel.readInt() != 0;
                return state;
            }
            case 10: {
                int end = j1_2.L(parcel);
                int number = 0;
                ArrayList records = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch(((char) header)) {
                        case 1:
                            number = j1_2.G(parcel, header);
                            break;
                        case 2:
                            records = j1_2.j(parcel, header, CallRecord.CREATOR);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }
                j1_2.n(parcel, end);
                // CallBatch takes the list before the number, the reverse of field ids 1 and 2.
                // records stays null if field 2 is absent.
                return new CallBatch(records, number);
            }
            case 11: {
                int end = j1_2.L(parcel);
                long value = 0;
                String name = null;
                boolean flag = false;
                int first = 0;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch(((char) header)) {
                        case 1:
                            first = j1_2.G(parcel, header);
                            break;
                        case 2:
                            name = j1_2.h(parcel, header);
                            break;
                        case 3:
                            value = j1_2.H(parcel, header);
                            break;
                        case 4:
                            second = j1_2.G(parcel, header);
                            break;
                        case 5:
                            flag = j1_2.E(parcel, header);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }
                j1_2.n(parcel, end);
                // StatusEntry takes first, second, value, name, flag, while the ids are first 1,
                // name 2, value 3, second 4, flag 5. Here value defaults to 0, unlike the -1 used
                // in the DataItem and RecordInfo branches.
                return new StatusEntry(first, second, value, name, flag);
            }
            case 12: {
                int end = j1_2.L(parcel);
                int kind = 0;
                long startTime = 0;
                String name = null;
                String detail = null;
                long endTime = 0;
                int source = 0;
                int status = 0;
                // latency is the only local in this branch that starts at -1 instead of 0, so a
                // CallRecord without field 9 reports -1.
                int latency = -1;
                int code = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch(((char) header)) {
                        case 1:
                            kind = j1_2.G(parcel, header);
                            break;
                        case 2:
                            code = j1_2.G(parcel, header);
                            break;
                        case 3:
                            status = j1_2.G(parcel, header);
                            break;
                        case 4:
                            startTime = j1_2.H(parcel, header);
                            break;
                        case 5:
                            endTime = j1_2.H(parcel, header);
                            break;
                        case 6:
                            name = j1_2.h(parcel, header);
                            break;
                        case 7:
                            detail = j1_2.h(parcel, header);
                            break;
                        case 8:
                            source = j1_2.G(parcel, header);
                            break;
                        case 9:
                            latency = j1_2.G(parcel, header);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }

                j1_2.n(parcel, end);
                // Arguments follow field ids 1 to 9 exactly: kind, code, status, startTime,
                // endTime, name, detail, source, latency.
                return new CallRecord(kind, code, status, startTime, endTime, name, detail, source, latency);
            }
            case 13: {
                int end = j1_2.L(parcel);
                Account account = null;
                int version = 0;
                int mode = 0;
                GoogleSignInAccount signInAccount = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch(((char) header)) {
                        case 1:
                            version = j1_2.G(parcel, header);
                            break;
                        case 2:
                            account = (Account) j1_2.g(parcel, header, Account.CREATOR);
                            break;
                        case 3:
                            mode = j1_2.G(parcel, header);
                            break;
                        case 4:
                            // The nested sign-in account is rebuilt by GoogleSignInAccount.CREATOR
                            // from within this object's bounds. signInAccount stays null when
                            // field 4 is absent.
                            signInAccount = (GoogleSignInAccount) j1_2.g(parcel, header, GoogleSignInAccount.CREATOR);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }
                j1_2.n(parcel, end);
                // Arguments follow field ids 1 to 4: version, account, mode, signInAccount.
                return new AccountRequest(version, account, mode, signInAccount);
            }
            case 14: {
                int end = j1_2.L(parcel);
                int version = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                IBinder binder = null;
                StatusInfo status = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch(((char) header)) {
                        case 1:
                            version = j1_2.G(parcel, header);
                            break;
                        case 2:
                            binder = j1_2.F(parcel, header);
                            break;
                        case 3:
                            status = (StatusInfo) j1_2.g(parcel, header, StatusInfo.CREATOR);
                            break;
                        case 4:
                            firstFlag = j1_2.E(parcel, header);
                            break;
                        case 5:
                            secondFlag = j1_2.E(parcel, header);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }
                j1_2.n(parcel, end);
                // Arguments follow field ids 1 to 5, and both flags default to false when absent.
                return new BinderResponse(version, binder, status, firstFlag, secondFlag);
            }
            case 15: {
                int end = j1_2.L(parcel);
                int version = 0;
                int first = 0;
                int second = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch(((char) header)) {
                        case 1:
                            version = j1_2.G(parcel, header);
                            break;
                        case 2:
                            firstFlag = j1_2.E(parcel, header);
                            break;
                        case 3:
                            secondFlag = j1_2.E(parcel, header);
                            break;
                        case 4:
                            first = j1_2.G(parcel, header);
                            break;
                        case 5:
                            second = j1_2.G(parcel, header);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }

                j1_2.n(parcel, end);
                // SettingsEntry takes version, first, second, firstFlag, secondFlag, but the ids
                // are version 1, firstFlag 2, secondFlag 3, first 4, second 5. Map by id when
                // changing either side.
                return new SettingsEntry(version, first, second, firstFlag, secondFlag);
            }
            case 16: {
                int end = j1_2.L(parcel);
                Bundle extras = null;
                DataItem[] items = null;
                ServiceConfig config = null;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch(((char) header)) {
                        case 1:
                            extras = j1_2.c(parcel, header);
                            break;
                        case 2:
                            items = (DataItem[]) j1_2.i(parcel, header, DataItem.CREATOR);
                            break;
                        case 3:
                            count = j1_2.G(parcel, header);
                            break;
                        case 4:
                            config = (ServiceConfig) j1_2.g(parcel, header, ServiceConfig.CREATOR);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }

                j1_2.n(parcel, end);
                // ConnectionInfo is filled by assigning its fields after the loop rather than
                // through a constructor. Fields absent from the parcel are assigned as null, or as
                // 0 for count.
                ConnectionInfo info = new ConnectionInfo();
                info.extras = extras;
                info.items = items;
                info.count = count;
                info.config = config;
                return info;
            }
            case 17: {
                int end = j1_2.L(parcel);
                SettingsEntry settings = null;
                int[] firstValues = null;
                int[] secondValues = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                int limit = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch(((char) header)) {
                        case 1:
                            settings = (SettingsEntry) j1_2.g(parcel, header, SettingsEntry.CREATOR);
                            break;
                        case 2:
                            firstFlag = j1_2.E(parcel, header);
                            break;
                        case 3:
                            secondFlag = j1_2.E(parcel, header);
                            break;
                        case 4:
                            firstValues = j1_2.f(parcel, header);
                            break;
                        case 5:
                            limit = j1_2.G(parcel, header);
                            break;
                        case 6:
                            secondValues = j1_2.f(parcel, header);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }
                j1_2.n(parcel, end);
                // Arguments follow field ids 1 to 6. limit from field 5 sits between the two int
                // arrays from fields 4 and 6, and both arrays stay null when absent.
                return new ServiceConfig(settings, firstFlag, secondFlag, firstValues, limit, secondValues);
            }
            // Handles every type not matched above. Unlike the other branches, several locals
            // start non-null: extras is a new empty Bundle, and scopes and both item arrays start
            // from the ServiceRequest constants. A missing field 6, 7, 10 or 11 therefore yields
            // those values rather than null.
            default: {
                int end = j1_2.L(parcel);
                Bundle extras = new Bundle();
                Scope[] scopes = ServiceRequest.DEFAULT_SCOPES;
                DataItem[] defaultItems = ServiceRequest.DEFAULT_ITEMS;
                String callerName = null;
                IBinder binder = null;
                int version = 0;
                int serviceId = 0;
                int clientVersion = 0;
                boolean enabled = false;
                int mode = 0;
                boolean secondary = false;
                String tag = null;
                Account account = null;
                // requestedItems copies defaultItems here, before the loop, so it holds
                // DEFAULT_ITEMS. If field 10 is read but field 11 is absent, requestedItems keeps
                // DEFAULT_ITEMS, not the array read for field 10.
                DataItem[] requestedItems = defaultItems;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // There is no case 9, so a header with id 9 goes to the default call like any
                    // unknown id.
                    switch(((char) header)) {
                        case 1:
                            version = j1_2.G(parcel, header);
                            break;
                        case 2:
                            serviceId = j1_2.G(parcel, header);
                            break;
                        case 3:
                            clientVersion = j1_2.G(parcel, header);
                            break;
                        case 4:
                            callerName = j1_2.h(parcel, header);
                            break;
                        case 5:
                            binder = j1_2.F(parcel, header);
                            break;
                        case 6:
                            scopes = (Scope[]) j1_2.i(parcel, header, Scope.CREATOR);
                            break;
                        case 7:
                            extras = j1_2.c(parcel, header);
                            break;
                        case 8:
                            account = (Account) j1_2.g(parcel, header, Account.CREATOR);
                            break;
                        case 10:
                            defaultItems = (DataItem[]) j1_2.i(parcel, header, DataItem.CREATOR);
                            break;
                        case 11:
                            requestedItems = (DataItem[]) j1_2.i(parcel, header, DataItem.CREATOR);
                            break;
                        case 12:
                            enabled = j1_2.E(parcel, header);
                            break;
                        case 13:
                            mode = j1_2.G(parcel, header);
                            break;
                        case 14:
                            secondary = j1_2.E(parcel, header);
                            break;
                        case 15:
                            tag = j1_2.h(parcel, header);
                            break;
                        default:
                            j1_2.K(parcel, header);
                    }
                }

                j1_2.n(parcel, end);
                // Arguments follow field id order, 1 to 8 and then 10 to 15.
                ServiceRequest request = new ServiceRequest(
                        version, serviceId, clientVersion, callerName, binder, scopes, extras, account, defaultItems, requestedItems, enabled, mode, secondary, tag);
                return request;
            }
        }
    }

    /**
     * Switches on type the same way createFromParcel does, and any type outside 0 to 17 allocates
     * ServiceRequest. The new array holds size null slots, since Java fills new object arrays with
     * null.
     */
    @Override
    public final Object[] newArray(int size)
    {
        switch(this.type) {
            case 0:
                return new ConnectionHolder[size];
            case 1:
                return new GoogleSignInAccount[size];
            case 2:
                return new ResolutionResult[size];
            case 3:
                return new IntentRequest[size];
            case 4:
                return new BinderRequest[size];
            case 5:
                return new ProviderInfo[size];
            case 6:
                return new StatusInfo[size];
            case 7:
                return new DataItem[size];
            case 8:
                return new RecordInfo[size];
            case 9:
                return new IndicatorState[size];
            case 10:
                return new CallBatch[size];
            case 11:
                return new StatusEntry[size];
            case 12:
                return new CallRecord[size];
            case 13:
                return new AccountRequest[size];
            case 14:
                return new BinderResponse[size];
            case 15:
                return new SettingsEntry[size];
            case 16:
                return new ConnectionInfo[size];
            case 17:
                return new ServiceConfig[size];
            default:
                return new ServiceRequest[size];
        }
    }

    /**
     * Writes a ServiceRequest in the tagged layout read by the fallback branch of
     * createFromParcel, using field ids 1 to 8 and 10 to 15 and skipping 9. flags is passed only
     * to the parcelable and array writes.
     */
    public static void writeServiceRequest(
            ServiceRequest request, Parcel parcel, int flags)
    {
        // 20293 is the tag of the enclosing object header.
        int start = FieldWriter.beginHeader(parcel, 20293);
        // Int fields are written by hand as a field header followed by the value. Every such
        // header here, for ints and booleans alike, passes the same 4 as its third argument,
        // matching the one writeInt that follows.
        int value = request.version;
        FieldWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(value);
        value = request.serviceId;
        FieldWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(value);
        value = request.clientVersion;
        FieldWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(value);
        // Strings, the binder, arrays, the bundle and the account go through FieldWriter helpers
        // keyed by field id. Their order here sets their order in the parcel, but the reader
        // dispatches on ids, so it does not rely on that order.
        FieldWriter.writeString(parcel, 4, request.callerName);
        FieldWriter.writeBinder(parcel, 5, request.binder);
        FieldWriter.writeParcelableArray(parcel, 6, request.scopes, flags);
        FieldWriter.writeBundle(parcel, 7, request.extras);
        FieldWriter.writeParcelable(parcel, 8, request.account, flags);
        FieldWriter.writeParcelableArray(parcel, 10, request.defaultItems, flags);
        FieldWriter.writeParcelableArray(parcel, 11, request.requestedItems, flags);
        boolean flag = request.enabled;
        FieldWriter.writeFieldHeader(parcel, 12, 4);
        // enabled goes out as 1 or 0 under field 12, and case 12 of the fallback reader puts it
        // back into enabled.
        parcel.writeInt(flag ? 1 : 0);
        value = request.mode;
        FieldWriter.writeFieldHeader(parcel, 13, 4);
        parcel.writeInt(value);
        flag = request.secondary;
        FieldWriter.writeFieldHeader(parcel, 14, 4);
        // secondary is written as 1 or 0 under field 14, so it pairs with case 14 on the reading
        // side.
        parcel.writeInt(flag ? 1 : 0);
        FieldWriter.writeString(parcel, 15, request.tag);
        // start, returned by beginHeader, must be passed here after the last field, so any new
        // field has to be written above this call.
        FieldWriter.finishHeader(parcel, start);
    }

}
