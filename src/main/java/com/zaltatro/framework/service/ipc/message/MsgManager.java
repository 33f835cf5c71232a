package com.zaltatro.framework.service.ipc.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.msgcenter.entity.FollowUsersEntity;
import com.zaltatro.common.msgcenter.entity.MsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgExtra;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.zaltatro.framework.common.utils.stacktrace.InviteContract;

import java.util.List;

public abstract interface MsgManager extends IInterface
{
  public abstract int addFollowUsers(List<FollowUsersEntity> users, long id, boolean flag1, boolean flag2)
    throws RemoteException;

  public abstract void markAllRead()
    throws RemoteException;

  public abstract List<MsgEntity> getMsgs(long id)
    throws RemoteException;

  public abstract List<MsgEntity> getUnreadMsgs(long id)
    throws RemoteException;

  public abstract void init()
    throws RemoteException;

  public abstract void registerListener(String key, MsgCallback callback)
    throws RemoteException;

  public abstract void clearCache()
    throws RemoteException;

  public abstract List<FriendEntity> getFriends(long id)
    throws RemoteException;

  public abstract List<FollowUsersEntity> getFollowUsers(long id)
    throws RemoteException;

  public abstract long getMsgId(String key)
    throws RemoteException;

  public abstract void updateMsgStatus(long id, int type, String key, long id2, int[] values)
    throws RemoteException;

  public abstract void syncMsgs()
    throws RemoteException;

  public abstract void clearAll()
    throws RemoteException;

  public abstract int deleteMsgs(long id, String[] keys, boolean flag1, boolean flag2)
    throws RemoteException;

  public abstract MsgEntity getMsg(String key, long id)
    throws RemoteException;

  public abstract boolean hasUnread(long id)
    throws RemoteException;

  public abstract int getTotalUnreadCount()
    throws RemoteException;

  public abstract void reset()
    throws RemoteException;

  public abstract long insertMsg(String key, long id)
    throws RemoteException;

  public abstract void sendMsg(long id, long id2, String key, boolean flag, long id3, int type)
    throws RemoteException;

  public abstract void saveMsg(MsgEntity entity)
    throws RemoteException;

  public abstract void clearMsgs(long id)
    throws RemoteException;

  public abstract List<MsgExtra> getMsgExtras(long id, String key)
    throws RemoteException;

  public abstract boolean deleteMsg(long id, String key, long id2)
    throws RemoteException;

  public abstract void refresh()
    throws RemoteException;

  public abstract MsgListEntity getLatestMsg(long id, String key)
    throws RemoteException;

  public abstract boolean updateMsgFlags(long id, String key, long id2, boolean flag1, boolean flag2)
    throws RemoteException;

  public abstract boolean hasMsg(long id, String key, long id2)
    throws RemoteException;

  public abstract MsgListEntity getMsgList(String key, long id, long id2, int count, boolean flag)
    throws RemoteException;

  public abstract boolean setAllRead(long id, boolean flag)
    throws RemoteException;

  public abstract void removeMsg(long id)
    throws RemoteException;

  public abstract void removeMsgByKey(String key, long id)
    throws RemoteException;

  public abstract boolean checkFollow(long id, long id2, int type)
    throws RemoteException;

  public abstract void unregisterListener(String key, MsgCallback callback)
    throws RemoteException;

  public abstract boolean isBlocked(long id, String key)
    throws RemoteException;

  public abstract int getUnreadCount(long id, long id2)
    throws RemoteException;

  public abstract boolean setMsgRead(String key, long id, boolean flag)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements MsgManager
  {
    public Stub()
    {
      attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
    }

    public static MsgManager asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      android.os.IInterface local = binder.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
      if ((local != null) && ((local instanceof MsgManager)))
        return (MsgManager)local;
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean retVal = dispatchTransact(code, data, reply, flags);
      InviteContract.onTransactDone(code, reply);
      return retVal;
    }

    private boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean flag;
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case 1598968902:
        reply.writeString("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        return true;
      case 1:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String key = data.readString();
        MsgCallback listener = MsgCallback.Stub.asInterface(data.readStrongBinder());
        InviteContract.onReadDone(data);
        registerListener(key, listener);
        reply.writeNoException();
        return true;
      }
      case 2:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String key = data.readString();
        MsgCallback listener = MsgCallback.Stub.asInterface(data.readStrongBinder());
        InviteContract.onReadDone(data);
        unregisterListener(key, listener);
        reply.writeNoException();
        return true;
      }
      case 3:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String _arg0 = data.readString();
        long _arg1 = data.readLong();
        long _arg2 = data.readLong();
        int _arg3 = data.readInt();
        boolean _arg4 = data.readInt() != 0;
        InviteContract.onReadDone(data);
        MsgListEntity _result3 = getMsgList(_arg0, _arg1, _arg2, _arg3, _arg4);
        reply.writeNoException();
        if (_result3 != null)
        {
          reply.writeInt(1);
          _result3.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      }
      case 4:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String _arg0 = data.readString();
        long _arg1 = data.readLong();
        InviteContract.onReadDone(data);
        MsgEntity _result4 = getMsg(_arg0, _arg1);
        reply.writeNoException();
        if (_result4 != null)
        {
          reply.writeInt(1);
          _result4.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      }
      case 5:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String _arg0 = data.readString();
        long _arg1 = data.readLong();
        InviteContract.onReadDone(data);
        removeMsgByKey(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
      case 6:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        String _arg1 = data.readString();
        InviteContract.onReadDone(data);
        MsgListEntity _result6 = getLatestMsg(_arg0, _arg1);
        reply.writeNoException();
        if (_result6 != null)
        {
          reply.writeInt(1);
          _result6.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      }
      case 7:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        String _arg1 = data.readString();
        long _arg2 = data.readLong();
        boolean _arg3 = data.readInt() != 0;
        boolean _arg4 = data.readInt() != 0;
        InviteContract.onReadDone(data);
        boolean _result7 = updateMsgFlags(_arg0, _arg1, _arg2, _arg3, _arg4);
        reply.writeNoException();
        reply.writeInt((_result7) ? 1 : 0);
        return true;
      }
      case 8:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        flag = data.readInt() != 0;
        InviteContract.onReadDone(data);
        boolean _result8 = setAllRead(_arg0, flag);
        reply.writeNoException();
        reply.writeInt((_result8) ? 1 : 0);
        return true;
      }
      case 9:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        String[] _arg1 = data.createStringArray();
        boolean _arg2 = data.readInt() != 0;
        boolean _arg3 = data.readInt() != 0;
        InviteContract.onReadDone(data);
        int _result9 = deleteMsgs(_arg0, _arg1, _arg2, _arg3);
        reply.writeNoException();
        reply.writeInt(_result9);
        return true;
      }
      case 10:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        InviteContract.onReadDone(data);
        List<MsgEntity> _result10 = getMsgs(_arg0);
        reply.writeNoException();
        reply.writeTypedList(_result10);
        return true;
      }
      case 11:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        InviteContract.onReadDone(data);
        List<MsgEntity> _result11 = getUnreadMsgs(_arg0);
        reply.writeNoException();
        reply.writeTypedList(_result11);
        return true;
      }
      case 12:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        String _arg1 = data.readString();
        InviteContract.onReadDone(data);
        List<MsgExtra> _result12 = getMsgExtras(_arg0, _arg1);
        reply.writeNoException();
        reply.writeTypedList(_result12);
        return true;
      }
      case 13:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        InviteContract.onReadDone(data);
        reset();
        reply.writeNoException();
        return true;
      case 14:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        int _arg1 = data.readInt();
        String _arg2 = data.readString();
        long _arg3 = data.readLong();
        int[] _arg4 = data.createIntArray();
        InviteContract.onReadDone(data);
        updateMsgStatus(_arg0, _arg1, _arg2, _arg3, _arg4);
        reply.writeNoException();
        return true;
      }
      case 15:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        long _arg1 = data.readLong();
        String _arg2 = data.readString();
        boolean _arg3 = data.readInt() != 0;
        long _arg4 = data.readLong();
        int _arg5 = data.readInt();
        InviteContract.onReadDone(data);
        sendMsg(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
        reply.writeNoException();
        return true;
      }
      case 16:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        MsgEntity _arg0;
        if (0 != data.readInt())
        {
          _arg0 = MsgEntity.CREATOR.createFromParcel(data);
        }
        else
        {
          _arg0 = null;
        }
        InviteContract.onReadDone(data);
        saveMsg(_arg0);
        reply.writeNoException();
        return true;
      }
      case 17:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String _arg0 = data.readString();
        long _arg1 = data.readLong();
        flag = data.readInt() != 0;
        InviteContract.onReadDone(data);
        boolean _result17 = setMsgRead(_arg0, _arg1, flag);
        reply.writeNoException();
        reply.writeInt((_result17) ? 1 : 0);
        return true;
      }
      case 18:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String _arg0 = data.readString();
        long _arg1 = data.readLong();
        InviteContract.onReadDone(data);
        long _result18 = insertMsg(_arg0, _arg1);
        reply.writeNoException();
        reply.writeLong(_result18);
        return true;
      }
      case 19:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        InviteContract.onReadDone(data);
        syncMsgs();
        reply.writeNoException();
        return true;
      case 20:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        InviteContract.onReadDone(data);
        markAllRead();
        reply.writeNoException();
        return true;
      case 21:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        InviteContract.onReadDone(data);
        clearCache();
        reply.writeNoException();
        return true;
      case 22:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        InviteContract.onReadDone(data);
        clearMsgs(_arg0);
        reply.writeNoException();
        return true;
      }
      case 23:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        InviteContract.onReadDone(data);
        refresh();
        reply.writeNoException();
        return true;
      case 24:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        InviteContract.onReadDone(data);
        removeMsg(_arg0);
        reply.writeNoException();
        return true;
      }
      case 25:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        InviteContract.onReadDone(data);
        List<FriendEntity> _result25 = getFriends(_arg0);
        reply.writeNoException();
        reply.writeTypedList(_result25);
        return true;
      }
      case 26:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        long _arg1 = data.readLong();
        int _arg2 = data.readInt();
        InviteContract.onReadDone(data);
        boolean _result26 = checkFollow(_arg0, _arg1, _arg2);
        reply.writeNoException();
        reply.writeInt((_result26) ? 1 : 0);
        return true;
      }
      case 27:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        String _arg1 = data.readString();
        long _arg2 = data.readLong();
        InviteContract.onReadDone(data);
        boolean _result27 = hasMsg(_arg0, _arg1, _arg2);
        reply.writeNoException();
        reply.writeInt((_result27) ? 1 : 0);
        return true;
      }
      case 28:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        String _arg1 = data.readString();
        long _arg2 = data.readLong();
        InviteContract.onReadDone(data);
        boolean _result28 = deleteMsg(_arg0, _arg1, _arg2);
        reply.writeNoException();
        reply.writeInt((_result28) ? 1 : 0);
        return true;
      }
      case 29:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        String _arg1 = data.readString();
        InviteContract.onReadDone(data);
        boolean _result29 = isBlocked(_arg0, _arg1);
        reply.writeNoException();
        reply.writeInt((_result29) ? 1 : 0);
        return true;
      }
      case 30:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        String _arg0 = data.readString();
        InviteContract.onReadDone(data);
        long _result30 = getMsgId(_arg0);
        reply.writeNoException();
        reply.writeLong(_result30);
        return true;
      }
      case 31:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        InviteContract.onReadDone(data);
        int _result31 = getTotalUnreadCount();
        reply.writeNoException();
        reply.writeInt(_result31);
        return true;
      }
      case 32:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        InviteContract.onReadDone(data);
        List<FollowUsersEntity> _result32 = getFollowUsers(_arg0);
        reply.writeNoException();
        reply.writeTypedList(_result32);
        return true;
      }
      case 33:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        long _arg1 = data.readLong();
        InviteContract.onReadDone(data);
        int _result33 = getUnreadCount(_arg0, _arg1);
        reply.writeNoException();
        reply.writeInt(_result33);
        return true;
      }
      case 34:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        List<FollowUsersEntity> _arg0 = data.createTypedArrayList(FollowUsersEntity.CREATOR);
        long _arg1 = data.readLong();
        boolean _arg2 = data.readInt() != 0;
        boolean _arg3 = data.readInt() != 0;
        InviteContract.onReadDone(data);
        int _result34 = addFollowUsers(_arg0, _arg1, _arg2, _arg3);
        reply.writeNoException();
        reply.writeInt(_result34);
        return true;
      }
      case 35:
      {
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        long _arg0 = data.readLong();
        InviteContract.onReadDone(data);
        boolean _result35 = hasUnread(_arg0);
        reply.writeNoException();
        reply.writeInt((_result35) ? 1 : 0);
        return true;
      }
      case 36:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        InviteContract.onReadDone(data);
        init();
        reply.writeNoException();
        return true;
      case 37:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
        InviteContract.onReadDone(data);
        clearAll();
        reply.writeNoException();
        return true;
      }
    }

    private static class Proxy
      implements MsgManager
    {
      private IBinder remote;

      Proxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public void registerListener(String key, MsgCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // token handed back to InviteContract once the reply has been read
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeString(key);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void unregisterListener(String key, MsgCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeString(key);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(2, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public MsgListEntity getMsgList(String key, long id, long id2, int count, boolean flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        MsgListEntity _result;
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeString(key);
          data.writeLong(id);
          data.writeLong(id2);
          data.writeInt(count);
          data.writeInt(flag ? 1 : 0);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          if (0 != reply.readInt())
            _result = MsgListEntity.CREATOR.createFromParcel(reply);
          else
            _result = null;
          return _result;
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public MsgEntity getMsg(String key, long id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        MsgEntity _result;
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeString(key);
          data.writeLong(id);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(4, data, reply, 0);
          reply.readException();
          if (0 != reply.readInt())
            _result = MsgEntity.CREATOR.createFromParcel(reply);
          else
            _result = null;
          return _result;
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void removeMsgByKey(String key, long id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeString(key);
          data.writeLong(id);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(5, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public MsgListEntity getLatestMsg(long id, String key)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        MsgListEntity _result;
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          data.writeString(key);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(6, data, reply, 0);
          reply.readException();
          if (0 != reply.readInt())
            _result = MsgListEntity.CREATOR.createFromParcel(reply);
          else
            _result = null;
          return _result;
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean updateMsgFlags(long id, String key, long id2, boolean flag1, boolean flag2)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          data.writeString(key);
          data.writeLong(id2);
          data.writeInt(flag1 ? 1 : 0);
          data.writeInt(flag2 ? 1 : 0);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(7, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean setAllRead(long id, boolean flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          data.writeInt(flag ? 1 : 0);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(8, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int deleteMsgs(long id, String[] keys, boolean flag1, boolean flag2)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          data.writeStringArray(keys);
          data.writeInt(flag1 ? 1 : 0);
          data.writeInt(flag2 ? 1 : 0);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(9, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public List<MsgEntity> getMsgs(long id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(10, data, reply, 0);
          reply.readException();
          return reply.createTypedArrayList(MsgEntity.CREATOR);
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public List<MsgEntity> getUnreadMsgs(long id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(11, data, reply, 0);
          reply.readException();
          return reply.createTypedArrayList(MsgEntity.CREATOR);
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public List<MsgExtra> getMsgExtras(long id, String key)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          data.writeString(key);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(12, data, reply, 0);
          reply.readException();
          return reply.createTypedArrayList(MsgExtra.CREATOR);
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void reset()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          callStart = InviteContract.beginCall(data);
          this.remote.transact(13, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void updateMsgStatus(long id, int type, String key, long id2, int[] values)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          data.writeInt(type);
          data.writeString(key);
          data.writeLong(id2);
          data.writeIntArray(values);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(14, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void sendMsg(long id, long id2, String key, boolean flag, long id3, int type)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          data.writeLong(id2);
          data.writeString(key);
          data.writeInt(flag ? 1 : 0);
          data.writeLong(id3);
          data.writeInt(type);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(15, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void saveMsg(MsgEntity entity)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          if (entity != null)
          {
            data.writeInt(1);
            entity.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          callStart = InviteContract.beginCall(data);
          this.remote.transact(16, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean setMsgRead(String key, long id, boolean flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeString(key);
          data.writeLong(id);
          data.writeInt(flag ? 1 : 0);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(17, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long insertMsg(String key, long id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeString(key);
          data.writeLong(id);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(18, data, reply, 0);
          reply.readException();
          return reply.readLong();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void syncMsgs()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          callStart = InviteContract.beginCall(data);
          this.remote.transact(19, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void markAllRead()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          callStart = InviteContract.beginCall(data);
          this.remote.transact(20, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void clearCache()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          callStart = InviteContract.beginCall(data);
          this.remote.transact(21, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void clearMsgs(long id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(22, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void refresh()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          callStart = InviteContract.beginCall(data);
          this.remote.transact(23, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void removeMsg(long id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(24, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public List<FriendEntity> getFriends(long id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(25, data, reply, 0);
          reply.readException();
          return reply.createTypedArrayList(FriendEntity.CREATOR);
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean checkFollow(long id, long id2, int type)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          data.writeLong(id2);
          data.writeInt(type);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(26, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean hasMsg(long id, String key, long id2)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          data.writeString(key);
          data.writeLong(id2);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(27, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean deleteMsg(long id, String key, long id2)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          data.writeString(key);
          data.writeLong(id2);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(28, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isBlocked(long id, String key)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          data.writeString(key);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(29, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getMsgId(String key)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeString(key);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(30, data, reply, 0);
          reply.readException();
          return reply.readLong();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getTotalUnreadCount()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          callStart = InviteContract.beginCall(data);
          this.remote.transact(31, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public List<FollowUsersEntity> getFollowUsers(long id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(32, data, reply, 0);
          reply.readException();
          return reply.createTypedArrayList(FollowUsersEntity.CREATOR);
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getUnreadCount(long id, long id2)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          data.writeLong(id2);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(33, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int addFollowUsers(List<FollowUsersEntity> users, long id, boolean flag1, boolean flag2)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeTypedList(users);
          data.writeLong(id);
          data.writeInt(flag1 ? 1 : 0);
          data.writeInt(flag2 ? 1 : 0);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(34, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean hasUnread(long id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          data.writeLong(id);
          callStart = InviteContract.beginCall(data);
          this.remote.transact(35, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void init()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          callStart = InviteContract.beginCall(data);
          this.remote.transact(36, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void clearAll()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int callStart = -1;
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
          callStart = InviteContract.beginCall(data);
          this.remote.transact(37, data, reply, 0);
          reply.readException();
        }
        finally
        {
          InviteContract.endCall(reply, callStart);
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
