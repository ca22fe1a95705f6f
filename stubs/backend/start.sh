#!/usr/bin/env bash
# Starts the backend stand-in (BackendServer.java) on 127.0.0.1:${BACKEND_PORT:-8089}
# unless it already answers there, and waits until it listens. Its output, with the
# confirmation links it "e-mails", goes to target/backend.log.
cd "$(dirname "$0")/../.."
port=${BACKEND_PORT:-8089}
listening() { (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; }
listening && exit 0
mkdir -p target
nohup java stubs/backend/BackendServer.java "$port" >> target/backend.log 2>&1 &
for _ in $(seq 1 60); do
    listening && exit 0
    sleep 0.5
done
echo "backend stand-in did not start, see target/backend.log" >&2
exit 1
